// Stand-in for the ShareSDK sign-in library (cn.sharesdk, not on any registry here): the signed-in
// account of a platform (all null while none is signed in).
package cn.sharesdk.framework;

public class PlatformDb {
    private final String userId;
    private final String userName;
    private final String token;
    private final String userIcon;
    private final String userGender;

    public PlatformDb(String userId, String userName, String token, String userIcon, String userGender) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.userIcon = userIcon;
        this.userGender = userGender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
