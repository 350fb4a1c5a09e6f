/*
 * Lets a helper expose the component it acts for as owner.
 */
package callbacks

/**
 * A helper that names the component it works for.
 */
interface OwnerCallback {
    val owner: Any
}
