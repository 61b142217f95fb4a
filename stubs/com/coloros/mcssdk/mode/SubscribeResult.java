// Stand-in for ColorOS push's SubscribeResult (com.coloros.mcssdk.mode).
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
