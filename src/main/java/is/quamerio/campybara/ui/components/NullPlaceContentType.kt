package `is`.quamerio.campybara.ui.components

// Default content type for place items: no type for any item.
object NullPlaceContentType : (Any?) -> Nothing? {
    /**
     * Returning null puts every place item under one shared content type.
     */
    override fun invoke(place: Any?): Nothing? = null
}
