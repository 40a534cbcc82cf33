package app.common

interface ServiceIssueInfo : IssueMetadata {
    val enableSmart: Boolean

    val expungeVersion: String

    val previewUrl: String?

    val issueVersion: Int

    val serviceName: String?

    val schedule: String?

    fun hasSupplements(): Boolean

    val isRadioSupported: Boolean
}
