// Stand-in for ShareSDK's share platform (the SDK is not served): only the type its listener names.
package cn.sharesdk.framework;

public class Platform {
}
