package devicekeys

/** System property names the cloud-config conditions read. */
object DeviceKeys {
    /** Set (true) on a preview build: its configs match the preview conditions. */
    const val PREVIEW = "persist.sys.cloudconfig.preview"
}
