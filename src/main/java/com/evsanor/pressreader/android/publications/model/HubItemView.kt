package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.CatalogItem

fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> {
    return map { featuredContent ->
        when (featuredContent.content.type) {
            FeaturedContent.FeaturedContentHotSpotType.PUBLICATION -> {
                // The cast relies on the type tag matching the concrete subclass; a mismatch
                // throws ClassCastException.
                val publication = (featuredContent.content as FeaturedContent.FeaturedContentPublication)
                    .data
                    .toNewspaper()

                HubItemView.FeaturedContentNewspaper(
                    HubItem.Newspaper(publication, showTitle = true, showDate = true, showDownload = true)
                )
            }
            FeaturedContent.FeaturedContentHotSpotType.DOCUMENT -> {
                val data = (featuredContent.content as FeaturedContent.FeaturedContentDocument)
                    .data

                HubItemView.FeaturedContentDocument(
                    HubItem.FeaturedDocumentItem(data.toFeaturedDocument())
                )
            }
            // Empty hot spots still produce a placeholder so list positions stay aligned with the
            // input.
            FeaturedContent.FeaturedContentHotSpotType.EMPTY -> HubItemView.FeaturedContentPlaceholder()
        }
    }
}

fun FeaturedPublication.toNewspaper(): CatalogItem {
    return CatalogItem().apply {
        cid = this@toNewspaper.cid
        title = this@toNewspaper.displayName
        // Issue date stays null when there is no latest issue.
        issueDate = this@toNewspaper.latestIssue?.issueDate
        // With no latest issue or first page, position and sortOrder fall back to 0, e.g. a page
        // 1200 high and 800 wide gives position 1200 and sortOrder 800.
        position = this@toNewspaper.latestIssue?.firstPage?.height ?: 0
        sortOrder = this@toNewspaper.latestIssue?.firstPage?.width ?: 0
    }
}

fun Document.toFeaturedDocument(): FeaturedDocument {
    return FeaturedDocument(this)
}

fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> {
    return map { HubItemView.Publication(it) }
}
