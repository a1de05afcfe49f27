// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// the exception a_2.e() throws.
package com.bytedance.sdk.openadsdk.j.c;

/** Thrown when a task has been stopped (state 1). */
public class a extends Exception {
}
