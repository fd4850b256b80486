package `is`.quamerio.campybara.ui.screens

// Default contentType functions: every item gets a null content type
fun PlanResultNullContentType1(): (Any?) -> Any? = { _ -> null }
