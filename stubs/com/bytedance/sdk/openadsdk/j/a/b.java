// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// the source kind that makes a task type 1.
package com.bytedance.sdk.openadsdk.j.a;

/** A source kind; a task reading from it is type 1. */
public class b extends a {
}
