package com.evsanor.pressreader.android.core.catalog

import com.evsanor.pressreader.android.core.Service

/**
 * A publisher's own catalog of one service, loaded from its catalog XML by CustomCatalogXmlLoader.
 */
open class CustomCatalog(@JvmField val service: Service)
