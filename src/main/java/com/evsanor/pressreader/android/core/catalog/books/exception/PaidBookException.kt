/*
 * Exception raised when the book must be bought first, with a fixed message.
 */
package com.evsanor.pressreader.android.core.catalog.books.exception

class PaidBookException: Exception("You need to buy a book first.")
