/*
 * Factory used by lazy to build the ApiService singleton.
 */
package network

object ApiServiceInitializer : Function0<ApiService> {
    override fun invoke(): ApiService {
        return ApiService()
    }
}
