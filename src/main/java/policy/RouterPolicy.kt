package policy

import android.app.Application
import transfer.PolicyFactory

/**
 * The app's transfer policy for the router, bound to the running Application.
 */
class RouterPolicy(val application: Application) : PolicyFactory
