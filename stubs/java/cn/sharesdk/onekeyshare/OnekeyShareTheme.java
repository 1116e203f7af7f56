// Stand-in for ShareSDK's OnekeyShareTheme: the share sheet's look; only CLASSIC is used.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
