/*
 * Part of the backend stand-in: the adverts of the look tab's carousel (GETADVERTS), each a
 * picture served by the stand-in, a title and the page it links to.
 */
package standin.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AdvertModule {

    /** AdvertType.KANKAN: the look tab. */
    static final String KANKAN = "1";

    private final Map<String, List<Map<String, Object>>> adverts = new HashMap<>();

    AdvertModule(Backend backend) {
        backend.module(this);
        add(backend, KANKAN, "约上好友，一起出发", 0x2E7D32, "http://app.example/advert/meet.php");
        add(backend, KANKAN, "群福利上线", 0xEF6C00, "http://app.example/advert/welfare.php");
        add(backend, KANKAN, "开通会员，解锁行踪", 0x1565C0, "http://app.example/advert/vip.php");
        backend.action("GETADVERTS", call -> {
            List<Map<String, Object>> ofType = adverts.get(call.need("type"));
            return ofType == null ? Collections.emptyList() : ofType;
        });
    }

    private void add(Backend backend, String type, String title, int rgb, String outUrl) {
        adverts.computeIfAbsent(type, t -> new ArrayList<>()).add(Backend.map(
                "picUrl", picture(backend, "advert.png", rgb), "title", title, "outUrl", outUrl));
    }

    /** A plain picture of one colour, kept as a served file; returns its relative url. */
    static String picture(Backend backend, String name, int rgb) {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return backend.storeFile(name, out.toByteArray());
    }
}
