/*
 * Deletes a custom catalog's stored data for its service. It also declares the JSON shape of a
 * catalog publication and an event that pairs a catalog with its parsed publications. The service
 * is taken from the catalog once, at construction.
 */
package com.evsanor.pressreader.android.core.catalog

import android.database.sqlite.SQLiteDatabase
import app.catalog.db.CategoriesTable
import app.catalog.db.NewspaperSupplementTable
import app.di.AppComponent4
import com.evsanor.pressreader.android.core.Service
import com.squareup.moshi.JsonClass

class CustomCatalogXmlLoader(catalog: CustomCatalog) {
    @JvmField val service: Service = catalog.service

    data class LoadedEvent(val catalog: CustomCatalog, val publications: List<Publication>)

    /**
     * Every delete keys on the same serviceId. The edition table is cleared with a raw where
     * clause built from the numeric id, for example service_id=42.
     */
    fun clearCatalogData(db: SQLiteDatabase) {
        CategoriesTable.deleteByServiceId(db, service.serviceId)
        AppComponent4.getInstance().getArticleManager().deleteByServiceId(db, service.serviceId)
        NewspaperSupplementTable.deleteByServiceId(db, service.serviceId)
        val tableName = "newspaper_edition"
        db.delete(tableName, "service_id=" + service.serviceId, null)
    }

    /**
     * Moshi reads this through CustomCatalogXmlLoader_PublicationJsonAdapter, and all six
     * properties are required and non-null.
     */
    @JsonClass(generateAdapter = true)
    data class Publication(
        @JvmField val cid: String,
        @JvmField val tag: String,
        @JvmField val categories: List<String>,
        @JvmField val supplements: List<String>,
        @JvmField val editions: List<String>,
        val nightEdition: String
    )
}
