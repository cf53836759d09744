/*
 * Server stand-in routes for the patron's loans (not the real library server): checkouts per
 * patron (data/library.json "loans", checkout by record id is in ListsRoutes), record details and
 * stream info, renew (moves the end date), return (removes the loan), book downloads whole or one
 * stream at a time (EPUB content entries encrypted as the app's Encryptor decrypts them, container,
 * package and NCX plain as the reader extracts them; PDF protected with
 * the same key, free books plain), last reading and the patron's config (auto-accept holds). Books
 * are generated from data/library.json.
 */
package velvitro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import velvitro.stub.StubServer.Call;
import velvitro.stub.StubServer.Reply;

public class LibraryRoutes {

  static final String API = "/opac/api/v2";
  /** The key the app keeps in R.string.KEY_ENCRYPTION. */
  public static final String KEY = "stand-in-library-book-key";

  static void register(StubServer stub) {
    JsonObject d = stub.data("library");

    stub.on("GET", API + "/patrons/([^/]+)/checkouts", call -> {
      if (LoginRoutes.patron(stub, call.group(1)) == null) return Reply.text(404, "unknown patron");
      JsonArray list = new JsonArray();
      for (JsonElement c : ListsRoutes.loans(stub, call.group(1))) list.add(withUrl(call.group(1), c.getAsJsonObject()));
      return Reply.json(list);
    });
    stub.on("GET", API + "/records/([^/]+)", call -> {
      JsonObject r = record(d, call.group(1));
      if (r == null) return Reply.text(404, "unknown record");
      JsonObject info = new JsonObject();
      info.addProperty("id", call.group(1));
      for (String k : new String[]{"title", "author", "publisher", "description", "subject", "isbn", "fileFormat"})
        info.add(k, r.get(k));
      info.addProperty("originalImageUrl", "");
      return Reply.json(info);
    });
    stub.on("GET", API + "/records/([^/]+)/info", call -> {
      JsonObject r = record(d, call.group(1));
      if (r == null) return Reply.text(404, "unknown record");
      JsonObject info = new JsonObject();
      info.addProperty("resourceId", call.group(1));
      info.addProperty("format", r.get("format").getAsString());
      info.addProperty("externalType", r.get("externalType").getAsString());
      info.add("nubeplayerId", r.get("nubeplayerId"));
      JsonArray streams = new JsonArray();
      long size = r.has("size") ? r.get("size").getAsLong() : 0;
      for (JsonObject ch : chapters(r)) {
        JsonObject s = new JsonObject();
        s.addProperty("streamId", ch.get("id").getAsString());
        s.addProperty("href", ch.get("id").getAsString() + ".xhtml");
        s.addProperty("size", isPdf(r) ? 1 : ch.get("text").getAsString().length());
        s.addProperty("pctOverTotal", 1.0 / chapters(r).size());
        streams.add(s);
      }
      info.addProperty("size", size > 0 ? size : book(r, chapters(r), null).length);
      info.add("streams", streams);
      return Reply.json(info);
    });
    stub.on("POST", API + "/checkouts/([^/]+)/renew", call -> {
      String patron = patronOf(d, call.group(1));
      if (patron == null) return Reply.text(404, "unknown checkout");
      JsonObject c = loan(stub, patron, call.group(1));
      if (!patron.equals(call.field("patronId")) || !c.get("renewable").getAsBoolean())
        return Reply.text(409, "ERROR_RENEW_NOT_ALLOWED");
      c.addProperty("endTime", c.get("endTime").getAsLong() + d.get("renewDays").getAsLong() * 86_400_000L);
      c.addProperty("renewable", false);
      return Reply.json(withUrl(patron, c));
    });
    stub.on("POST", API + "/checkouts/([^/]+)/return", call -> {
      String patron = patronOf(d, call.group(1));
      JsonObject c = patron == null ? null : loan(stub, patron, call.group(1));
      if (c == null || !c.get("returnable").getAsBoolean()) return Reply.text(c == null ? 404 : 409, "ERROR_RETURN");
      ListsRoutes.loans(stub, patron).remove(c);
      return Reply.json(withUrl(patron, c));
    });
    stub.on("GET", API + "/checkouts/([^/]+)/download", call -> {
      String patron = patronOf(d, call.group(1));
      JsonObject r = patron == null || !patron.equals(call.query.get("patronId")) ? null
          : record(d, loan(stub, patron, call.group(1)).get("recordId").getAsString());
      if (r == null) return Reply.text(403, "ERROR_DOWNLOAD_NOT_ALLOWED");
      if (r.has("contentId")) return AudioRoutes.resource(stub, call.group(1), r.get("contentId").getAsString());
      List<JsonObject> parts = chapters(r);
      String streamId = call.query.get("streamId");
      if (streamId != null) parts.removeIf(ch -> !ch.get("id").getAsString().equals(streamId));
      if (parts.isEmpty()) return Reply.text(404, "unknown stream");
      return new Reply(200, isPdf(r) ? "application/pdf" : "application/epub+zip", book(r, parts, KEY));
    });
    stub.on("GET", "/opac/free/([^/]+)", call -> {
      JsonObject f = d.getAsJsonObject("freeBooks").getAsJsonObject(String.valueOf(call.query.get("recordId")));
      if (f == null || !f.get("file").getAsString().equals(call.group(1))) return Reply.text(404, "unknown free book");
      return new Reply(200, isPdf(f) ? "application/pdf" : "application/epub+zip", book(f, chapters(f), null));
    });

    stub.on("GET", "/api/v1/lastreading/([^/]+)/([^/]+)/([^/]+)", call -> {
      for (JsonElement e : d.getAsJsonArray("lastReadings")) {
        JsonObject l = e.getAsJsonObject();
        if (l.get("libraryId").getAsString().equals(call.group(1)) && l.get("userId").getAsString().equals(call.group(2))
            && l.get("bookId").getAsString().equals(call.group(3))) return Reply.json(l);
      }
      return Reply.text(404, "no last reading");
    });
    stub.on("POST", "/api/v1/lastreading", call -> {
      JsonObject body = call.json();
      JsonArray all = d.getAsJsonArray("lastReadings");
      for (int i = all.size() - 1; i >= 0; i--) {
        JsonObject l = all.get(i).getAsJsonObject();
        if (l.get("userId").getAsString().equals(body.get("userId").getAsString())
            && l.get("bookId").getAsString().equals(body.get("bookId").getAsString())) all.remove(i);
      }
      all.add(body);
      return Reply.json(body);
    });
    stub.on("POST", API + "/patrons/([^/]+)/config", call -> {
      if (LoginRoutes.patron(stub, call.group(1)) == null) return Reply.text(404, "unknown patron");
      JsonObject config = d.getAsJsonObject("patronsConfig");
      if (!config.has(call.group(1))) config.add(call.group(1), StubServer.GSON.toJsonTree(java.util.Map.of("autoAcceptHolds", true)));
      if (call.body.length > 0 && call.json().has("autoAcceptHolds"))
        config.getAsJsonObject(call.group(1)).add("autoAcceptHolds", call.json().get("autoAcceptHolds"));
      return Reply.json(config.get(call.group(1)));
    });
  }

  /** The auto-accept holds flag of a patron (true unless the patron turned it off). */
  public static boolean autoAcceptHolds(StubServer stub, String patronId) {
    JsonObject config = stub.data("library").getAsJsonObject("patronsConfig").getAsJsonObject(patronId);
    return config == null || config.get("autoAcceptHolds").getAsBoolean();
  }

  public static JsonObject record(JsonObject d, String id) {
    return d.getAsJsonObject("records").getAsJsonObject(id);
  }

  /** The patron holding this checkout, else null. */
  private static String patronOf(JsonObject d, String checkoutId) {
    if (!d.has("loans")) return null;
    for (String patron : d.getAsJsonObject("loans").keySet())
      for (JsonElement c : d.getAsJsonObject("loans").getAsJsonArray(patron))
        if (c.getAsJsonObject().get("id").getAsString().equals(checkoutId)) return patron;
    return null;
  }

  private static JsonObject loan(StubServer stub, String patron, String checkoutId) {
    for (JsonElement c : ListsRoutes.loans(stub, patron))
      if (c.getAsJsonObject().get("id").getAsString().equals(checkoutId)) return c.getAsJsonObject();
    return null;
  }

  private static JsonObject withUrl(String patron, JsonObject c) {
    JsonObject copy = c.deepCopy();
    copy.addProperty("downloadUrl", "http://localhost:" + StubServer.DEFAULT_PORT + API + "/checkouts/"
        + c.get("id").getAsString() + "/download?patronId=" + patron);
    return copy;
  }

  private static List<JsonObject> chapters(JsonObject r) {
    List<JsonObject> list = new ArrayList<>();
    if (r.has("chapters")) for (JsonElement e : r.getAsJsonArray("chapters")) list.add(e.getAsJsonObject());
    return list;
  }

  private static boolean isPdf(JsonObject r) {
    return (r.has("format") ? r.get("format").getAsString() : r.get("file").getAsString()).toUpperCase().endsWith("PDF");
  }

  /** An EPUB or a PDF of these chapters; with a key the EPUB entries are encrypted and the PDF protected. */
  static byte[] book(JsonObject r, List<JsonObject> parts, String key) throws Exception {
    return isPdf(r) ? pdf(parts, key) : epub(r, parts, key);
  }

  static byte[] pdf(List<JsonObject> parts, String key) throws IOException {
    try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
      for (JsonObject ch : parts) {
        PDPage page = new PDPage();
        doc.addPage(page);
        try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
          text.beginText();
          text.setFont(PDType1Font.HELVETICA, 14);
          text.newLineAtOffset(72, 700);
          text.showText(ch.get("title").getAsString() + ". " + ch.get("text").getAsString());
          text.endText();
        }
      }
      if (key != null) {
        StandardProtectionPolicy policy = new StandardProtectionPolicy(key, key, new AccessPermission());
        policy.setEncryptionKeyLength(128);
        doc.protect(policy);
      }
      doc.save(out);
      return out.toByteArray();
    }
  }

  static byte[] epub(JsonObject r, List<JsonObject> parts, String key) throws Exception {
    String title = r.get("title").getAsString();
    StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(out)) {
      byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
      ZipEntry m = new ZipEntry("mimetype");
      m.setMethod(ZipEntry.STORED);
      m.setSize(mimetype.length);
      CRC32 crc = new CRC32();
      crc.update(mimetype);
      m.setCrc(crc.getValue());
      zip.putNextEntry(m);
      zip.write(mimetype);
      put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
          + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>", null);
      int order = 1;
      for (JsonObject ch : parts) {
        String id = ch.get("id").getAsString();
        put(zip, "OEBPS/" + id + ".xhtml", "<?xml version=\"1.0\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
            + ch.get("title").getAsString() + "</title></head><body><h1>" + ch.get("title").getAsString() + "</h1><p>"
            + ch.get("text").getAsString() + "</p></body></html>", key);
        manifest.append("<item id=\"").append(id).append("\" href=\"").append(id).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
        spine.append("<itemref idref=\"").append(id).append("\"/>");
        nav.append("<navPoint id=\"n").append(id).append("\" playOrder=\"").append(order++).append("\"><navLabel><text>")
            .append(ch.get("title").getAsString()).append("</text></navLabel><content src=\"").append(id).append(".xhtml\"/></navPoint>");
      }
      put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><docTitle><text>"
          + title + "</text></docTitle><navMap>" + nav + "</navMap></ncx>", null);
      BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
      image.getGraphics().fillRect(10, 10, 40, 70);
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(image, "png", png);
      zip.putNextEntry(new ZipEntry("OEBPS/cover.png"));
      zip.write(key == null ? png.toByteArray() : encrypt(png.toByteArray(), key));
      put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
          + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">" + r.get("title").getAsString().hashCode()
          + "</dc:identifier><dc:title>" + title + "</dc:title><dc:creator>" + r.get("author").getAsString() + "</dc:creator><dc:description>"
          + r.get("description").getAsString() + "</dc:description><dc:language>en</dc:language><meta name=\"cover\" content=\"cover\"/></metadata>"
          + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/><item id=\"cover\" href=\"cover.png\" media-type=\"image/png\"/>"
          + manifest + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>", null);
    }
    return out.toByteArray();
  }

  private static void put(ZipOutputStream zip, String name, String text, String key) throws Exception {
    zip.putNextEntry(new ZipEntry(name));
    byte[] data = text.getBytes(StandardCharsets.UTF_8);
    zip.write(key == null ? data : encrypt(data, key));
  }

  /**
   * As the app's Encryptor decrypts (AES-256, CTR, no padding, no MAC, PBKDF SHA-512, 16-byte IV):
   * output = IV (16 random bytes) + cipher text; key = PBKDF2WithHmacSHA512(password, salt = the IV,
   * 10000 iterations, 256 bits).
   */
  static byte[] encrypt(byte[] plain, String password) throws Exception {
    byte[] iv = new byte[16];
    new SecureRandom().nextBytes(iv);
    SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512");
    byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), iv, 10000, 256)).getEncoded();
    Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    byte[] body = cipher.doFinal(plain);
    byte[] out = new byte[16 + body.length];
    System.arraycopy(iv, 0, out, 0, 16);
    System.arraycopy(body, 0, out, 16, body.length);
    return out;
  }
}
