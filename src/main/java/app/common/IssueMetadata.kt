package app.common

import java.util.Date

interface IssueMetadata {
    val cid: String

    val issueDate: Date?

    val title: String?

    val isFree: Boolean
}
