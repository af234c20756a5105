package com.ebay.kr.auction.used.common;

import android.util.Xml;
import com.ebay.kr.auction.used.model.FilterState;
import com.ebay.kr.auction.used.model.ItemDetail2;
import com.ebay.kr.auction.used.net.ApiUrls;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// SOAP calls to the used-market web services.
public class AuctionUsedOpenAPI {
    private static String memberId;
    private static String ticket;
    private static String password;
    private static String adminServiceName = "MCAdmin";
    private static String mainServiceName = "AAMain";
    private static String RequestXmlCreatorCommonHeader = "";
    private static String footer = "";
    private static final String MOBILE_AUCTION_SERVICE_URL = "http://api.market.example/ArcheSystem/MobileAuctionService.asmx";
    private static boolean isAdult;

    public static String reviseAuctionItem(ItemDetail2 item) {
        String pictures = "";
        // Map keys "0" to "4" become elements Picture1 to Picture5, so key "2" is written as
        // Picture3. Missing keys are skipped, and the numbering keeps any gaps.
        for (int i = 0; i < 5; i++) {
            String uri = item.pictures.get(String.valueOf(i));
            if (uri != "" && uri != null) {
                String picture = "<Picture" + (i + 1) + " Uri=\"" + escapeAttribute(uri) + "\" />";
                pictures = pictures + picture;
            }
        }
        // Each optional attribute string starts with the closing quote of the attribute before it.
        // That is why every append after Description opens with \". Moving or dropping one of them
        // without adjusting its neighbours produces unbalanced quotes.
        String body = new StringBuilder()
                .append("<req Version=\"1\"><MemberTicket xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\">")
                .append(element("Ticket", getTicket())).append("</MemberTicket><Item ItemID=\"").append(item.itemId).append("\" Name=\"")
                .append(escapeAttribute(item.name)).append("\" Description=\"").append(escapeAttribute(item.description))
                .append(item.price != null ? "\" Price=\"" + item.price : "")
                .append(item.startPrice != null ? "\" StartPrice=\"" + item.startPrice : "")
                .append(item.buyNowPrice != null ? "\" BuyItNowPrice=\"" + item.buyNowPrice : "").append("\" StartTime=\"").append(item.startTime)
                .append(item.endTime != null ? "\" EndTime=\"" + item.endTime : "").append("\" SellingType=\"").append(item.sellingType)
                .append("\" BidderCount=\"").append(item.bidderCount)
                .append("\" xmlns=\"http://schema.market.example/Arche.Sell.Service.xsd\"><ShippingFee fee=\"")
                .append(item.shippingFee).append("\" xmlns=\"http://schema.market.example/Arche.Service.xsd\"><PaymentType>")
                .append(item.paymentType)
                .append("</PaymentType></ShippingFee><ItemPicture xmlns=\"http://schema.market.example/Arche.Service.xsd\">")
                .append(pictures)
                .append("</ItemPicture><RegisterChannel xmlns=\"http://schema.market.example/Arche.Service.xsd\">UsedMarketApp</RegisterChannel></Item></req>")
                .toString();
        // The envelope is assembled as header, body start, operation element, payload, close tag,
        // body end, footer. The header and footer are empty until something assigns them.
        String requestXml = RequestXmlCreatorCommonHeader + soapBodyStart() + openNsElement("ReviseAuctionItemForUsedMarket", "\"http://www.market.example/ServiceInterfaces/Main\"")
                + body + closeElement("ReviseAuctionItemForUsedMarket") + soapBodyEnd() + footer;
        InputStream inputData = postSoap(ApiUrls.getArcheServiceUrl(), requestXml);
        if (inputData == null) {
            return null;
        }

        XmlPullParser parser = Xml.newPullParser();
        String itemId = null;
        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Tag names are matched case-insensitively. If the result tag appears more than
                // once, the last ItemID read is returned.
                if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("ReviseAuctionItemForUsedMarketResult")) {
                    itemId = parser.getAttributeValue(null, "ItemID");
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // This is null if the transport failed, if the result tag never appeared, or if it had no
        // ItemID attribute.
        return itemId;
    }

    public static String reviseItem(ItemDetail2 item) {
        String pictures = "";
        for (int i = 0; i < 5; i++) {
            String uri = item.pictures.get(String.valueOf(i));
            if (uri != "" && uri != null) {
                String picture = "<Picture" + (i + 1) + " Uri=\"" + escapeAttribute(uri) + "\" />";
                pictures = pictures + picture;
            }
        }
        // This uses the same quote-chaining pattern as the auction revision. It adds Seller,
        // Catalog and Category elements and uses the Sell3 schema namespace.
        String body = new StringBuilder()
                .append("<req Version=\"1\"><MemberTicket xmlns=\"http://schema.market.example/Arche.Sell3.Service.xsd\"><Ticket xmlns=\"http://schema.market.example/Arche.Service.xsd\">")
                .append(getTicket()).append("</Ticket></MemberTicket><Item ItemID=\"").append(item.itemId).append("\" Name=\"")
                .append(escapeAttribute(item.name)).append("\" Description=\"").append(escapeAttribute(item.description))
                .append(item.price != null ? "\" Price=\"" + item.price : "")
                .append(item.startPrice != null ? "\" StartPrice=\"" + item.startPrice : "")
                .append(item.buyNowPrice != null ? "\" BuyItNowPrice=\"" + item.buyNowPrice : "").append("\" SellingType=\"").append(item.sellingType)
                .append("\" xmlns=\"http://schema.market.example/Arche.Sell3.Service.xsd\"><Seller xmlns=\"http://schema.market.example/Arche.Service.xsd\" /><ShippingFee fee=\"")
                .append(item.shippingFee).append("\" xmlns=\"http://schema.market.example/Arche.Service.xsd\"><PaymentType>")
                .append(item.paymentType)
                .append("</PaymentType></ShippingFee><ItemPicture xmlns=\"http://schema.market.example/Arche.Service.xsd\">")
                .append(pictures)
                .append("</ItemPicture><RegisterChannel xmlns=\"http://schema.market.example/Arche.Service.xsd\">UsedMarketApp</RegisterChannel><Catalog CatalogCode=\"")
                .append(item.catalogCode)
                .append("\" xmlns=\"http://schema.market.example/Arche.Service.xsd\" /><Category CategoryID=\"")
                .append(item.categoryId)
                .append("\" xmlns=\"http://schema.market.example/Arche.Service.xsd\" ></Category></Item></req>")
                .toString();
        // This request goes to the shopping service endpoint with its own operation namespace. It
        // cannot be routed through the Arche service URL.
        String requestXml = RequestXmlCreatorCommonHeader + soapBodyStart() + openNsElement("ReviseItemForUsedMarket", "\"http://www.market.example/APIv1/ShoppingService\"") + body
                + closeElement("ReviseItemForUsedMarket") + soapBodyEnd() + footer;
        InputStream inputData = postSoap(ApiUrls.getShoppingServiceUrl(), requestXml);
        if (inputData == null) {
            return null;
        }

        XmlPullParser parser = Xml.newPullParser();
        String itemId = null;
        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("ReviseItemForUsedMarketResult")) {
                    itemId = parser.getAttributeValue(null, "ItemID");
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return itemId;
    }

    /**
     * This returns false both when the member is not certified and when the call or parse fails,
     * so callers cannot tell the two apart.
     */
    public static boolean getCertYn() {
        String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + RequestXmlCreatorCommonHeader + soapBodyStart() + openNsElement("GetCertYnByMemberID", "\"http://www.market.example/ServiceInterfaces/Main\"") + closeElement("GetCertYnByMemberID") + soapBodyEnd() + footer;
        InputStream inputData = postSoap(ApiUrls.getArcheServiceUrl(), requestXml);
        if (inputData == null)
            return false;

        boolean retValue = false;
        XmlPullParser parser = Xml.newPullParser();
        String TagName = "GetCertYnByMemberIDResult";

        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();

                    try {
                        // The tag match here is case-sensitive, unlike the revise methods.
                        if (tag.equals(TagName)) {
                            // Boolean.parseBoolean yields true only for "true" in any letter case.
                            // Any other text, including empty text, gives false.
                            retValue = Boolean.parseBoolean(parser.nextText());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return retValue;
    }

    /**
     * This returns null on a transport or parse failure. If the result tag never appears, it
     * returns a FilterState left with its default field values.
     */
    public static FilterState getSellerValidity() {
        String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + RequestXmlCreatorCommonHeader + soapBodyStart() + openNsElement("IsValidSellerForUsedMarket", "\"http://www.market.example/ServiceInterfaces/MobileAuction\"") + "<req />" + closeElement("IsValidSellerForUsedMarket") + soapBodyEnd() + footer;
        InputStream inputData = postSoap(ApiUrls.getMobileAuctionServiceSslUrl(), requestXml);
        if (inputData == null)
            return null;

        XmlPullParser parser = Xml.newPullParser();
        String tagName = "IsValidSellerForUsedMarketResult";
        FilterState retValue = new FilterState();

        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();

                    try {
                        if (tag.equals(tagName)) {
                            // A missing Result attribute reaches parseBoolean as null, which gives
                            // false.
                            retValue.enabled = Boolean.parseBoolean(parser.getAttributeValue("", "Result"));
                            retValue.text = parser.getAttributeValue("", "ResultCode");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return retValue;
    }

    /**
     * This follows the same false-on-failure rule as getCertYn, so a failed call reads as
     * "certified".
     */
    public static boolean isNotCertifyMember() {
        String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + RequestXmlCreatorCommonHeader + soapBodyStart() + openNsElement("IsNotCertifyMember", "\"http://www.market.example/ServiceInterfaces/MobileAuction\"") + closeElement("IsNotCertifyMember") + soapBodyEnd() + footer;
        InputStream inputData = postSoap(ApiUrls.getMobileAuctionServiceSslUrl(), requestXml);
        if (inputData == null)
            return false;

        boolean retValue = false;
        XmlPullParser parser = Xml.newPullParser();
        String TagName = "IsNotCertifyMemberResult";

        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();

                    try {
                        if (tag.equals(TagName)) {
                            retValue = Boolean.parseBoolean(parser.nextText());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return retValue;
    }

    // 재발급
    public static String resignTicket() {
        // On success this holds the raw response text. Every line is re-terminated with "\n", so
        // even a single-line reply ends with a newline.
        String path = "";
        InputStream result = postSoap(ApiUrls.getSecurityServiceUrl(), RequestXmlCreatorCommonHeader + soapBodyStart() + openNsElement("ResignTicket", "\"http://www.market.example/ServiceInterfaces/Security\"") + closeElement("ResignTicket") + soapBodyEnd() + footer);
        if (result == null)
            return null;

        try {
            String line = "";
            // The reader is given a buffer of only 8 characters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(result, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            path = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the exception message is returned in place of the body. A caller cannot
            // distinguish this from a server reply by type.
            path = e.getMessage().toString();
        }
        return path;
    }

    /**
     * This returns the IsAuthenticated attribute of the first GetMemberTSIDResult tag found. It
     * returns null when the tag is absent or when anything fails.
     */
    public String getMemberTsid() {
        String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + RequestXmlCreatorCommonHeader + soapBodyStart() + openNsElement("GetMemberTSID", "\"http://www.market.example/ServiceInterfaces/MobileAuction\"") + closeElement("GetMemberTSID") + soapBodyEnd() + footer;
        InputStream inputData = postSoap(ApiUrls.getMobileAuctionServiceSslUrl(), requestXml);
        if (inputData == null)
            return null;

        XmlPullParser parser = Xml.newPullParser();
        String TagName = "GetMemberTSIDResult";

        try {
            parser.setInput(inputData, null);
            int eventType = parser.getEventType();
            String tag = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tag = parser.getName();

                    try {
                        // Returning from inside the loop stops parsing at the first match, so
                        // later elements are never read.
                        if (tag.equals(TagName)) {
                            return parser.getAttributeValue(null, "IsAuthenticated");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    //성인인증 체크
    public String isCertificatedAdultMember() {
        // The log tag reads "adult verification check".
        EbayLog.debug("[성인인증 체크]");
        String requestXml = RequestXmlCreatorCommonHeader + soapBodyStart() + openNsElement("IsCertificatedAdultMember", "\"http://www.market.example/ServiceInterfaces/MobileAuction\"") + "<req/>" + closeElement("IsCertificatedAdultMember") + soapBodyEnd() + footer;

        // This endpoint is a literal https URL and does not come from ApiUrls, unlike the other
        // MobileAuction calls.
        InputStream inputData = postSoap("https://api.market.example/ArcheSystem/MobileAuctionService.asmx", requestXml);
        if (inputData == null) {
            return null;
        }

        String retVal = null;
        XmlPullParser parser = Xml.newPullParser();
        String TagName = "IsCertificatedAdultMemberResult";

        try {
            parser.setInput(inputData, null);

            boolean result = false;
            int eventType = parser.getEventType();
            // The result flag ends the loop right after the first matching tag's text has been
            // read.
            while (eventType != XmlPullParser.END_DOCUMENT && !result) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String tag = parser.getName();
                        if (tag.equalsIgnoreCase(TagName)) {
                            try {
                                // nextText consumes up to the matching end tag. The following
                                // next() call then continues after it.
                                retVal = parser.nextText();
                                result = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                    }
                    break;
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            return retVal;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // This is reached only when an exception was caught, so it is always null.
        return null;
    }

    static String soapBodyStart() {
        return "<soap12:Body>";
    }

    // Returns the given fragment unchanged.
    static String passThrough(String fragment) {
        return fragment;
    }

    static String soapBodyEnd() {
        return "</soap12:Body>";
    }

    /**
     * A null input returns null unchanged. Each character is examined once, so an existing "&amp;"
     * becomes "&amp;amp;" and is not left alone. For example, a"b<c becomes a&quot;b&lt;c.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private class IsAdultTask implements Runnable {
        @Override
        public void run() {
            // This always stores false, since the string passed in is the literal "false".
            AuctionUsedOpenAPI.isAdult = Boolean.parseBoolean("false");
        }
    }

    private static class Crypto {
        public static final int BUFFER_SIZE = 2560;

        /**
         * RSA with PKCS#1 v1.5 padding encrypts one block. The UTF-8 input may be at most the
         * modulus length in bytes minus 11. The ciphertext is returned Base64-encoded.
         */
        public String encrypt(String text) {
            try {
                byte[] modulusBytes = Base64.decode("o14Q2we/xZo15bnuqLEjvDcUaIagRJBYv/dSD4SEaUcChJQw63blHmIx5p/kCL2778C7z3xjlrX6yZlSk2tUlUPa81muAOdF/l0Nhu8W5IB7eqIepi2NNmI0p3aHRx2O4DGLiUQdfGY98KZxZNPDaDnO/rR+aMnkEvFq6BHGdGg47ECwV4sTujxTicqrO8TB7cv2ob1NLUoKW+xw8T/A+kHX6MNvc39Z/YTL0gZKyrrkRtppqalZJLtPSZU5KBFc9i8jYwnDb2Ea0Pphk2tLGZAAGeouZHUoBkJjqade2HcHI790ZuNEqc3lzszlHEQ1M2tvrlrGd2daL7mFaPk7xKGgPFdpofHHFtuxI67FTAtwD/pd/KCyjzTyoaRVpcTHjJe37mXM4QVMUjCbTVYHvKxTWRPfBWSfEAlKrN7xIKs=",
                        0);
                byte[] exponentBytes = Base64.decode("AQAB", 0);
                // Signum 1 reads the decoded bytes as an unsigned magnitude. Without it, a leading
                // byte with the high bit set would make the modulus negative.
                BigInteger modulus = new BigInteger(1, modulusBytes);
                BigInteger exponent = new BigInteger(1, exponentBytes);
                RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponent);
                PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                return Base64.encode(cipher.doFinal(new String(text).getBytes("UTF-8")));
            } catch (Throwable thrown) {
                // Checked exceptions from key or cipher setup propagate undeclared rather than
                // wrapped.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * The public key is read from PublicKey.ser in the working directory. generateKeyPair must
         * have written that file first.
         */
        public void encryptFile(String inputPath, String outputPath) throws IOException, ClassNotFoundException, InvalidKeyException,
                NoSuchAlgorithmException, NoSuchPaddingException {
            // PKCS#1 RSA works on a single block, so streamed input longer than one block cannot
            // be encrypted in one pass.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ObjectInputStream keyStream = new ObjectInputStream(new FileInputStream("PublicKey.ser"));
            PublicKey key = (PublicKey) keyStream.readObject();
            keyStream.close();
            cipher.init(Cipher.ENCRYPT_MODE, key);
            FileInputStream input = new FileInputStream(inputPath);
            FileOutputStream output = new FileOutputStream(outputPath);
            CipherOutputStream cipherOutput = new CipherOutputStream(output, cipher);
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                cipherOutput.write(buffer, 0, read);
            }
            input.close();
            output.close();
        }

        /**
         * The private key is read from PrivateKey.ser in the working directory. It must come from
         * the same generateKeyPair call as the public key used for encryption.
         */
        public void decryptFile(String inputPath, String outputPath) throws IOException, ClassNotFoundException, InvalidKeyException,
                NoSuchAlgorithmException, NoSuchPaddingException {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ObjectInputStream keyStream = new ObjectInputStream(new FileInputStream("PrivateKey.ser"));
            PrivateKey key = (PrivateKey) keyStream.readObject();
            keyStream.close();
            cipher.init(Cipher.DECRYPT_MODE, key);
            FileInputStream input = new FileInputStream(inputPath);
            FileOutputStream output = new FileOutputStream(outputPath);
            CipherOutputStream cipherOutput = new CipherOutputStream(output, cipher);
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                cipherOutput.write(buffer, 0, read);
            }
            input.close();
            output.close();
        }

        public void generateKeyPair() throws IOException, NoSuchAlgorithmException {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // A 1024-bit key gives a 128-byte RSA block. That leaves at most 117 plaintext bytes
            // under PKCS#1 padding.
            generator.initialize(1024);
            KeyPair pair = generator.genKeyPair();
            PrivateKey privateKey = pair.getPrivate();
            PublicKey publicKey = pair.getPublic();
            // Both key files are overwritten on every call. Anything encrypted under the previous
            // public key can then no longer be decrypted with the new private key.
            ObjectOutputStream privateOut = new ObjectOutputStream(new FileOutputStream("PrivateKey.ser"));
            privateOut.writeObject(privateKey);
            privateOut.close();
            ObjectOutputStream publicOut = new ObjectOutputStream(new FileOutputStream("PublicKey.ser"));
            publicOut.writeObject(publicKey);
            publicOut.close();
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
