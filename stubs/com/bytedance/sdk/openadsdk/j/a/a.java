// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// a task's data source.
package com.bytedance.sdk.openadsdk.j.a;

/** A data source of a task. */
public class a {
}
