/*
 * Holds the values built by GoldBanner.createItem. Getters are public, while setters are
 * package-private, so only gold.banner code fills an item. Image and click values stay null unless
 * createItem's flag is "true".
 */
package gold.banner;

final public class GoldItem  {

    private String imageUrl;
    private String clickUrl;
    
    // 1 或 2，对应所选用的短信代码组
    private int type;
    /**
     * Holds the destination string from buildSmsParams, despite its name.
     */
    private String message;
    /**
     * Holds the SMS message text built by buildSmsParams.
     */
    private String url;
    private String shortCode;
    /**
     * Gold count already divided by type, so type 2 halves the requested amount.
     */
    private int count;

    public final int getCount() {
        return count;
    }
    public final String getUrl() {
        return url;
    }
    public final String getMessage() {
        return message;
    }
    public final int getType() {
        return type;
    }
    public final String getClickUrl() {
        return clickUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }
    public final String getShortCode() {
        return shortCode;
    }

    final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    final void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
    final void setType(int type) {
        this.type = type;
    }
    final void setMessage(String message) {
        this.message = message;
    }
    final void setUrl(String url) {
        this.url = url;
    }
    final void setCount(int count) {
        this.count = count;
    }
    final void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

}
