/*
 * Maps each module to a package key and builds its bundle path. For example, Core with the default
 * base gives ./node_modules/@jalbetix/core/dist/bundle.js.
 */
package jalbetix.modules

enum class JalbetixModule(val key: String) {
    Core("@jalbetix/core"),
    Publication("@jalbetix/publication"),
    Navigator("@jalbetix/navigator");

    companion object {
        fun bundlePath(module: JalbetixModule, basePath: String = "."): String =
            "$basePath/node_modules/${module.key}/dist/bundle.js"
    }
}
