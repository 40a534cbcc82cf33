package app.ui.handler

import op.x0_2

/**
 * Shared base for dispatchers, taking all behaviour from x0_2.
 */
abstract class DispatcherBase : x0_2()
