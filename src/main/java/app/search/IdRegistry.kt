package app.search

import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**Static registries keyed by integer IDs.*/
object IdRegistry {
    /**A map of Serializable classes by ID.*/
    val serializableClasses = mutableMapOf<Int, Class<Serializable>>()
    /**An incremental counter for IDs.*/
    val idCounter = AtomicInteger()
    /**The JSON hash of each cached object by ID.*/
    val jsonHashes = mutableMapOf<Int, Long>()
}
