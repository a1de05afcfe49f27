// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// the task interface a_2 implements. a_2 needs no members of it.
package com.bytedance.sdk.openadsdk.j;

/** A cache task. */
interface k {
}
