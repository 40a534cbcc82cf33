package reporting

/**
 * The calls into the JavaScript navigator whose failures are reported.
 */
enum class NavigatorOperation {
    createNavigatorForNative,
    setCustomStyleSheetPaths,
    pageLinkToLocation
}
