package app.mapping

/**
 * [Mapper] defines the contract to transform models of type [P] into models of type [R]
 * amongst different layers of the application.
 */
interface Mapper<P, R> {
    fun map(input: P): R
}
