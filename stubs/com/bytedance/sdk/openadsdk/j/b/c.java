// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// a task's settings.
package com.bytedance.sdk.openadsdk.j.b;

/** Settings handed to a task. */
public class c {
}
