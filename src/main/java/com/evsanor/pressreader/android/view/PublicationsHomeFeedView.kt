package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet

/**
 * The home feed's list: its adapter is the publications home section (favourite publications,
 * categories and interests around the feed), whose header actions PublicationsHomeFeedListener
 * answers.
 */
class PublicationsHomeFeedView(context: Context, attrs: AttributeSet?) : RecyclerViewEx(context, attrs)
