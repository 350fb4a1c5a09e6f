// Stand-in for the cloud-config SDK's optional storage module that GlobalUrlUtil probes for (reading
// its marker throws ClassNotFoundException where the module is left out); here the module is present.
package probe

object ProbeTarget {
    val present = true
}
