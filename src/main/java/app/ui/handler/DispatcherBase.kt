package app.ui.handler

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Shared base for dispatchers, taking all behaviour from MainCoroutineDispatcher.
 */
abstract class DispatcherBase : MainCoroutineDispatcher()
