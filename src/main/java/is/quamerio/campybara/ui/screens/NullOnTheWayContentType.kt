package `is`.quamerio.campybara.ui.screens

// Default contentType functions: every item gets a null content type
fun NullOnTheWayContentType(): (Any?) -> Any? = { _ -> null }
