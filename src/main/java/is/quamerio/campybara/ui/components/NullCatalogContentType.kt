package `is`.quamerio.campybara.ui.components

// Default content type for catalog items: no type for any item.
object NullCatalogContentType : (Any?) -> Nothing? {
    /**
     * Returning null puts every catalog item under one shared content type.
     */
    override fun invoke(hit: Any?): Nothing? = null
}
