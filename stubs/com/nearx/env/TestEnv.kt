// Stand-in for the maker's cloud-config test-environment module (com.nearx.env.TestEnv): the
// signature key, check-update URL and bundled-config resources the engine uses in debug mode.
// The key is this project's own test key pair (the tests sign packages with its private half);
// the URL comes from the system property "cloudconfig.test.url".
package com.nearx.env

import java.io.FileNotFoundException
import java.io.InputStream

object TestEnv {
    /** X.509 (hex) public half of the project's P-256 test key pair. */
    @JvmStatic
    fun cloudConfigSignatureKey(): String =
        "3059301306072a8648ce3d020106082a8648ce3d03010703420004990a232ca78c358cffaef4340656ba08cf89f5eb5dc7ac769d758dec3a732ddd9b6b1b222f6a23cd7fa56e8e97548af4674a24d4986d4b731bf9bba06e8b1420"

    @JvmStatic
    fun cloudConfigUrl(): String = System.getProperty("cloudconfig.test.url", "")

    /** A bundled config package from the class path, by its resource name. */
    @JvmStatic
    fun cloudConfigResource(name: String): InputStream =
        TestEnv::class.java.classLoader?.getResourceAsStream(name) ?: throw FileNotFoundException(name)
}
