// Stand-in for Fabric's Kit type (Fabric can't be had here): a service handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
