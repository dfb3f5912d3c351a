/*
 * Builds payment item data from a bundled text resource and animates a gold banner sprite. The
 * static half reads the resource, finds values by line prefix, unscrambles them with decodeString,
 * and picks one entry by clock time when a value holds several entries separated by ';'. It then
 * assembles a destination, message, fee type and short code into a GoldItem, with createItem as
 * the public entry. The instance half loads pairs of Animation frames for a gold id, and draw
 * steps a state machine that lifts the sprite and then drops it to baseY with two shrinking
 * bounces.
 */
package gold.banner;

import anim.Animation;
import com.game.core.Game;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GoldBanner {
    /**
     * Position before the draw offsets are subtracted; draw also changes posY while the bounce
     * runs.
     */
    private int posX;
    private int posY;
    /**
     * Ten frame slots, filled in even/odd pairs by loadImages.
     */
    public Animation[] items;
    public Animation current;
    /**
     * Y that the current bounce phase moves toward; baseY is where the sprite finally rests.
     */
    private int targetY;
    private int baseY;
    /**
     * Bounce phase: 0 to 5 are active, and 6 means finished, so draw stops moving the sprite.
     */
    private byte state;
    private int goldId;

    public GoldBanner() {
    }
    
    /**
     * Returns a destination and a tracking string. Both lists are split on ';' and share one
     * clock-based index, so the destination list needs at least as many entries as the code list.
     * The chosen code is split at its first '|', so "AB|CD" with ids "123", "456", "00", "000" and
     * fee "10" gives "AB12345600000CD-10". Any failure, including a missing value or a code
     * without '|', becomes IllegalArgumentException.
     */
    private static String[] buildTrackUrl(String productId, String channelId, String contentId, String levelId, String feeCode){
        String[] ret = new String[2];
        try {
            String lines = readConfig();
            String adFreeCodes = decodeString(readConfigValue(lines,"DJFreeCode"));
            String adFreeDests = decodeString(readConfigValue(lines,"DJFreeDest"));
            // indexOf > 0, so a ';' at position 0 does not make the value a list.
            if(adFreeCodes.indexOf(';') > 0){
                String[] freeCodes = splitString(adFreeCodes,";");
                String[] freeDests = splitString(adFreeDests,";");
                int idx = (int) (System.currentTimeMillis() % freeCodes.length);
                adFreeCodes = freeCodes[idx];
                adFreeDests = freeDests[idx];
            }
            int seperator = adFreeCodes.indexOf('|');
            String url = adFreeCodes.substring(0 , seperator) + productId + channelId + contentId + levelId + 
                         adFreeCodes.substring(seperator + 1) + "-" + feeCode;
            ret[0] = adFreeDests ;
            ret[1] = url;
            
            return ret;
        } catch (Exception e) {
            throw new IllegalArgumentException("");
        }
    }
    
    /**
     * Returns five strings: destination, message, fee type "1" or "2", port, and "true" or "false"
     * for the noGold flag.
     */
    private static String[] buildSmsParams(String productId, String channelId, String contentId, String levelId){
        try {
            String lines = readConfig();
            String i1codes = readConfigValue(lines,"");
            String i2codes = readConfigValue(lines,"");
            String feeType;
            String encodeFeeKey;
            if( (i1codes == null || i1codes.length() == 0) && 
                (i2codes == null || i2codes.length() == 0)){
                throw new IllegalArgumentException("");
            }else if( (i2codes != null && i2codes.length() > 0 && System.currentTimeMillis() % 10 < 7) || 
                      i1codes == null || i1codes.length() == 0){
                i1codes = i2codes;
                feeType = "2";
                encodeFeeKey = "DJSMSShortCode2";
            }else{
                feeType = "1";
                encodeFeeKey = "DJSMSShortCode1";
            }
             i1codes = decodeString(i1codes);
             String codeDests = decodeString(readConfigValue(lines,""));
             String codePort = readConfigValue(lines,"");
             String encodeFee = readConfigValue(lines,encodeFeeKey);
             // A single "1" turns fee encoding on; for list values, the per-entry flag at the same
             // index overrides it below.
             boolean isEncodeFee = "1".equals(encodeFee);
             if( i1codes.indexOf(';') > 0 ){
                  String[] codes = splitString(i1codes,";");
                  String[] dests = splitString(codeDests,";");
                  String[] ports = splitString(codePort,";");
                  // One index selects the code, the destination and the port together, so the
                  // three lists must line up entry by entry.
                  int idx = (int) (System.currentTimeMillis() % codes.length);
                  if(encodeFee != null && encodeFee.length()> 0){
                      String[] feeArray = splitString(encodeFee, ";");
                      isEncodeFee = "1".equals(feeArray[idx]);
                  }
                  i1codes = codes[idx];
                  codeDests = dests[idx];
                  codePort = ports[idx];
             }
             boolean noGold = false;
             if(codeDests != null){
                noGold = codeDests.toUpperCase().startsWith("");
             }
             String message;
             int seperator = i1codes.indexOf('|');
             // With noGold set, the message is only the code text before '|', and the destination
             // loses its first character.
             if(noGold){
                    message = i1codes.substring(0, seperator);
             }else if(isEncodeFee){
                    
                    // The code suffix is passed as encodeIds' third id, so it must be digits for
                    // parseInt to succeed.
                    message = i1codes.substring(0, seperator) + encodeIds(productId,channelId,i1codes.substring(seperator + 1));
             }else{
                    message = i1codes.substring(0, seperator) + productId + channelId +contentId +levelId +
                    i1codes.substring(seperator + 1);
             }
             String[] ret = new String[5];
             ret[0] = noGold ?codeDests.substring(1): codeDests;
             ret[1] = message;
             ret[2] = feeType;
             ret[3] = codePort;
             ret[4] = noGold ? "true":"false";
             
             return ret;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("");    
        }
    }

	
    /**
     * @param productId 商品ID，要求为3位数字
     * @param channelId 渠道ID，要求为3位数字
     * @param remainOneGoldLinkContentId 未使用
     * @param remainTwoGoldLinkContentId 未使用
     * @param count 要求为不超过2位的偶数
     * @return 根据参数构造的GoldItem
     * @throws IllegalArgumentException 参数无效或配置缺失时抛出
     */
    public static GoldItem createItem(String productId,String channelId,String remainOneGoldLinkContentId,String remainTwoGoldLinkContentId,String count){
    	
        remainOneGoldLinkContentId = null;
        remainTwoGoldLinkContentId = null;
        if( productId == null || channelId == null || productId.length() != 3 || channelId.length() != 3 || !isNumeric(productId) || !isNumeric(channelId)){
            throw new IllegalArgumentException("");
        }
        if( remainOneGoldLinkContentId != null && (remainOneGoldLinkContentId.length() != 2 || !isNumeric(remainOneGoldLinkContentId))){
            throw new IllegalArgumentException("");
        }
        if( remainTwoGoldLinkContentId != null && (remainTwoGoldLinkContentId.length() != 3 || !isNumeric(remainTwoGoldLinkContentId))){
            throw new IllegalArgumentException("");
        }
        // Count is one or two digits; "0" passes, and odd values are rejected below.
        if( count == null || count.length() > 2 || !isNumeric(count)){
            throw new IllegalArgumentException("");
        }
        int goldValue = Integer.parseInt(count);
        if(goldValue % 2 != 0){
            throw new IllegalArgumentException("");
        }
    	
        GoldItem item = new GoldItem();
        // 内容ID固定使用默认值
        remainOneGoldLinkContentId = "00";
        remainTwoGoldLinkContentId = "000";
        String[] temp = buildSmsParams(productId, channelId, remainOneGoldLinkContentId, remainTwoGoldLinkContentId);
        // Type is 1 or 2, and count is divided by it, so "10" stores 10 for type 1 and 5 for type
        // 2. This is why count must be even.
        int type = Integer.parseInt(temp[2]);
        // The item's message receives the destination (temp[0]) and its url receives the message
        // text (temp[1]).
        item.setMessage(temp[0]);
        item.setUrl(temp[1]);
        item.setType(type);
        item.setShortCode(temp[3]);
        item.setCount(goldValue/type);
        // Image and click values are only set when the flag is "true"; otherwise they stay null.
        if((temp[4]).equals("true")){
             temp = buildTrackUrl(productId, channelId, remainOneGoldLinkContentId, remainTwoGoldLinkContentId, count);
             item.setImageUrl(temp[0]);
             item.setClickUrl(temp[1]);
        }
        return item;
    }
    
    /**
     * True when parseInt succeeds, so null, empty, non-digit and out-of-range text return false.
     */
    private static boolean isNumeric(String str){
        try{
            Integer.parseInt(str);
            return true;
        }catch(Exception e){
            return false;
        }
    }
    /**
     * Reads the whole resource in 512-byte chunks, decoding each chunk as UTF-8. A missing
     * resource makes in.read throw, and callers turn that into IllegalArgumentException. Carriage
     * returns become spaces so that trim removes them from each line.
     */
    private static String readConfig() throws IOException{
        InputStream in = null;
        StringBuffer ret = new StringBuffer();
        try{
            Object obj = new Object();
            in = obj.getClass().getResourceAsStream("");
            byte[] b = new byte[512];
            int len;
            while((len = in.read(b)) > 0){
                ret.append(new String(b,0,len,"UTF-8"));
            }
        }finally{
            if(in!= null){
                in.close();
            }
        }
        return ret.toString().replace('\r',' ');
    }

    /**
     * Returns the text after the first ':' of the first line that starts with key, or null. A last
     * line with no trailing '\n' is never examined, and a leading '\n' ends the scan at once.
     */
    private static String readConfigValue(String ret, String key){
        int idx1 = ret.indexOf("\n");
        int idx2 = 0;
        while(idx1 > 0){
            String line = ret.substring(idx2, idx1).trim();
            if(line.startsWith(key)){
                return line.substring(line.indexOf(':') + 1);
            }
            idx2 = idx1 + 1;
            idx1 = ret.indexOf("\n",idx2);
        }
        return null;
    }
    
    /**
     * Keeps empty fields, so "a;;b;" gives ["a", "", "b", ""] and an empty string gives [""].
     */
    private static String[] splitString(String str, String delimitor){
        Vector v = new Vector();
        int len = delimitor.length();
        int i = 0;
        for(; str.indexOf(delimitor,i) >= i ;){
            int idx = str.indexOf(delimitor,i);
            if(idx == i){
                v.addElement("");
            }else{
                v.addElement(str.substring(i, idx));
            }
            i = idx + len;
        }
        if(i < str.length())
            v.addElement(str.substring(i));
        else
            v.addElement("");
        String[] r = new String[v.size()];
        v.copyInto(r);
        return r;
    }
    
    /**
     * Drops the last character, then rotates digits and upper-case letters back by three within
     * their own range. '0' to '2' wrap to '7' to '9', and 'A' to 'C' wrap to 'X' to 'Z'; other
     * bytes pass through. For example, "D5x" becomes "A2". Bytes come from the platform default
     * charset.
     */
    private static String decodeString(String str){
         str = str.substring(0, str.length() - 1);
         byte[] source = str.getBytes();
         byte[] dest = new byte[source.length];
         for (int i = 0; i < source.length; i++) {
             byte ch = source[i];
             if(ch >= '0' && ch <= '9'){
                 ch += ch <= '2' ? 7 : -3;
             }else if(ch >= 'A' && ch <= 'Z'){
                 ch += ch <= 'C' ? 23 : -3;
             }
             dest[i] = (byte) ch;
         }
         return new String(dest);
    }
    
    /**
     * Turns the three ids, joined as one decimal number, into five base-62 characters: 0-9, then
     * A-Z for 10-35, then a-z for 36-61. The limit is 62^5 - 1, so the result never needs more
     * than five characters. For example, 12345678 gives digits p, n, f, q (51, 49, 41, 52), padded
     * to "0pnfq".
     */
    private static String encodeIds(String productId,String contentId, String levelId){
        int feeKey = Integer.parseInt(productId+contentId+levelId);
        if(feeKey > 916132831){
            throw new IllegalArgumentException("" + productId + "gameId:" + contentId + "channelId:"
                + levelId +", too large! unsupports!@_@");
        }
        int base = 62;
        byte[] feeCodeBytes = new byte[200];
        int index = 0;
        // Writes digits least significant first into a zero-filled buffer; the break lets a value
        // of 0 still produce "0".
        do{
            int i = feeKey % base;
            byte ch;
            if(i >= 10 && i < 36){
                ch = (byte)(i - 10 + 'A');
            }else if(i >= 36 && i < base){
                ch = (byte)(i - 36 + 'a');
            }else{
                ch = (byte)(i + '0');
            }
            feeCodeBytes[index++] = ch;
            if(feeKey < base){
                break;
            }
            // Subtracting the remainder first makes this the exact quotient.
            feeKey = (feeKey - i)/base;
        }while(true);
        feeCodeBytes = reverseTrimBytes(feeCodeBytes);
        String feeCode = new String(feeCodeBytes);
        int fillLength = 5 - feeCode.length();
        if(fillLength == 0){
            return feeCode;
        }else{
            StringBuffer feeKeyBuffer = new StringBuffer();
            for(int i = 0; i < fillLength; i++){
                feeKeyBuffer.append('0');
            }
            feeKeyBuffer.append(feeCode);
            return feeKeyBuffer.toString();
        }
     }
    
    /**
     * Reverses the buffer and keeps its last i bytes, where i counts positive bytes. The written
     * digits are all positive and the unused slots are zero, so the digits come out most
     * significant first.
     */
    private static byte[] reverseTrimBytes(byte source[]){
        byte[] reversed = new byte[source.length];
        int i = 0;
        for(int j = 0; j < source.length; j++){
            byte value;
            if((value = source[j])>0){
                i++;
            }
            reversed[source.length - j - 1] = value;
        }

        byte result[] = new byte[i];
        for(int j = 0; j < i; j++)
            result[j] = reversed[(reversed.length - i) + j];
        return result;
    }

    public int getGoldId(){
        return goldId;
    }
 
    public GoldBanner(int goldId, int posX, int posY){
        state = 0;
        this.posX = posX;
        this.posY = posY;
        // Ten slots hold five frame pairs, gold<id>_0 to gold<id>_9.
        this.items = new Animation[10];
        this.goldId = goldId;
        loadImages(goldId);
    }

    /**
     * Loads each odd frame with the even frame as its base. If only the odd frame exists, the even
     * slot becomes a copy of it, and drawing starts from items[0].
     */
    public void loadImages(int goldId){
        for(int i = 0; i < items.length; i+=2){
            items[i] = Animation.load(new StringBuffer().append("gold").append(goldId).append("_").append(i).toString());
            items[i + 1] = Animation.loadWithBase( new StringBuffer().append("gold").append(goldId).append("_").append(i + 1).toString(),
                items[i]);
            if(items[i] == null && items[i + 1] != null){
                items[i] = Animation.copyOf(items[i + 1]);
            }
        }
        current = items[0];
    }

    /**
     * Draws at position minus offset and advances the frame once per call. It then moves one step:
     * up 15, fall 10 per call to targetY with a sound, rise 6 up to 30 above, fall back to baseY,
     * rise up to 17 above, and fall to baseY again. With baseY 200, the peaks are 170 and 183.
     */
    public void draw(Graphics g, int offsetX, int offsetY){
        if (current != null) {
            current.draw(posX - offsetX, posY - offsetY, g);
            current.nextFrame();
            // 下落后弹跳两次，最终停在 baseY
             if(state != 6) {
                switch (state) {
                    case 0 :
                       posY -= 15;
                        state ++;
                        break;
                    case 1:
                        if (posY < targetY) {
                            posY += 10;
                            if (posY >= targetY) {
                                posY = targetY;
                                state++;
                                Game.sound.play();
                                this.targetY = posY - 30;
                            }
                        }
                        break;
                    case 2:
                        if (posY > targetY) {
                            posY -= 6;
                            if (posY <= targetY) {
                                posY = targetY;
                                targetY = baseY;
                                state++;
                            }
                        }
                        break;
                    case 3:
                        if (posY < targetY + 2) {
                            posY += 10;
                            if (posY > targetY) {
                                posY= targetY;
                                state++;
                                this.targetY = posY - 17;
                            }
                        }
                        break;
                    case 4:
                        if (posY > targetY) {
                            posY -= 6;
                            if (posY < targetY) {
                            	targetY = baseY;
                            	state++;
                            }
                        }
                        break;
                    case 5:
                        if (posY < targetY ) {
                            posY += 10;
                            if (posY > targetY ) {
                                posY = targetY;
                                state++;
                            }
                        }
                        break;
                }
            }
        }
    }
 
    public int getPosX(){
        return this.posX;
    }

    public void setPosX(int x){
        this.posX = x;
    }

    public int getPosY(){
        return this.posY;
    }

    /**
     * Sets targetY as well, because state 1 falls toward targetY; it must be called before the
     * first draw, or the fall ends at 0.
     */
    public void setBaseY(int baseY){
        this.targetY = baseY;
        this.baseY = baseY;
    }

}
