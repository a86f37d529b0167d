// Stand-in for the game's account server on 127.0.0.1, for tests and the start; accounts live in memory.
package com.dratatec.ownconnectsdk;

import static com.dratatec.ownconnectsdk.SDKMethods.deobfuscate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {
    // Paths, form fields, JSON keys and codes: the client's own values.
    private static final String IAP = deobfuscate(new int[]{1282634746, -324104702, -766256231, 1009459269, 518601392, 518209796, 155847434, -1952240087, 802661253, -2004662385, 1046218179}, new int[]{8, 21, 6, 11, 13, 8, 13, 22, 3, 11, 14});
    private static final String USER_CODE_PATH = deobfuscate(new int[]{377413500, -1570389201, 1364502993, -1011142998, 1993110386, -1691524629, 1774950014, -789658015, 1131278386, 2139943717, 375066113, -87317499, -1967626374, 1751987464, 1660310978}, new int[]{20, 16, 2, 1, 8, 19, 11, 22, 13, 3, 20, 14, 15, 24, 2});
    private static final String PLAYER_NAME_PATH = deobfuscate(new int[]{-340929004, 1159207978, -431421019, -454401777, -585164148, -1503726775, -899767880, 10168726, -2070518255, 396748040, -1467693477, 768221863, -1032426276, 1635896725, 1265456476, -1398104461, -1755676501, -2070477053, 1672751111, -838698994}, new int[]{10, 6, 20, 8, 22, 20, 9, 14, 4, 10, 4, 18, 19, 24, 19, 21, 23, 4, 15, 21});
    private static final String LOGIN = deobfuscate(new int[]{182139492, -1213773201, -2074030147, 160560548, -628527475, 1120633963, -588531103, 2059603647, -832427213, 2095818613, 886683339, -2132423075, -804221435, 932290603, 1884233572}, new int[]{14, 23, 9, 2, 8, 14, 7, 11, 16, 17, 4, 13, 5, 10, 24});
    private static final String CHECK_CODE = deobfuscate(new int[]{1361326874, -1273055536, 213107086, 586881951, 1800770525, -1722475633, 121036755, -1213419911, 166249363, -7185786, -1209143730, -1608967051, -281267567, 1021578845, -955647970, -909949085, 822451651}, new int[]{3, 1, 21, 11, 24, 18, 20, 13, 3, 1, 23, 14, 7, 1, 20, 11, 2});
    private static final String FACEBOOK = deobfuscate(new int[]{-145991794, 763790777, 1754258369, 271015658, 1858883497, 1433319496, 1352987057, -1258265841, -1301425437, 1238333820, 953785271, 1919029757, -996459092, 2037319862, 1833661243, -1248178505, 927956680, -573954599, 1854563259, -550466954, -837036497, -2024193057, 1055372905, -284456686, 242252204, 1959819756, 2110713355}, new int[]{20, 18, 24, 1, 13, 13, 2, 3, 10, 3, 10, 16, 14, 16, 3, 14, 23, 5, 21, 15, 4, 20, 7, 14, 16, 17, 5});
    private static final String CHANGE_EMAIL = deobfuscate(new int[]{-1711915793, -434845636, -1224544854, 115969797, 1294629987, 689930792, 1348162878, 1759470043, -1604425430, 1921857107, -900771099, -1469179787, -308263710, -1193232628}, new int[]{22, 20, 23, 17, 21, 3, 14, 8, 8, 7, 4, 13, 18, 4});
    private static final String RESEND = deobfuscate(new int[]{1323510700, -239722530, 410958986, 882846682, 708359011, 830433974, 1195338319, 1377512737, 479683790, -676176743, 331943435, 1994946256, 1871372745}, new int[]{11, 18, 22, 23, 3, 5, 20, 11, 22, 9, 5, 1, 9});
    private static final String REGISTER = deobfuscate(new int[]{1554120757, 1311270243, -988152777, -753246650, -1766332185, -1734153831, 1971512514, 1180195129, 365794026, 2099989020, 786342700, 1027629289, 850147072, -1783342959, 318441707, 2105488958, 1085825739, 1434793409, 1030601536, 226550045}, new int[]{22, 8, 14, 14, 1, 9, 9, 14, 18, 11, 24, 1, 13, 6, 1, 7, 18, 2, 3, 9});
    private static final String FORGOT = deobfuscate(new int[]{-110704178, -827272288, 2037856274, 592194151, 1469289499, 1927796816, -831865433, -1014746905, -910466595, 908670921, 730962047, 990745304, -1024479805, 470339631, -509908159, 1392809733}, new int[]{12, 21, 7, 13, 6, 6, 21, 1, 2, 7, 19, 10, 20, 22, 3, 4});
    private static final String CHANGE_PASS = deobfuscate(new int[]{-892897890, -715060606, -261205880, 1323852572, -962283097, 1339705884, -1240299762, 969861762, -1952693391, -1682220379, -1287012479, 1491400522, -1833754475, -960999238, -1600571968, 1748220686, -1375145045}, new int[]{2, 16, 16, 17, 2, 5, 20, 23, 19, 19, 10, 17, 11, 2, 2, 24, 21});
    private static final String LOGOUT = deobfuscate(new int[]{1853039615, -2049282613, -160973260, 886904668, 444356905, 1713784554, 1986183399, 1743113258, 122051646, -575401990, 1975007893}, new int[]{21, 14, 16, 17, 19, 24, 20, 13, 6, 15, 15});
    private static final String REPORT_SEND = deobfuscate(new int[]{441094069, -1501109906, -1190237389, -1538067052, -1159392965, 1735875847, 509930698, -617961284, -57811005, -45415066, -399314702, 1424096432, -1694646706, -2143885906, 1758459346, 1082886329, -1493070690, 1829408360, -1676378814}, new int[]{22, 12, 13, 2, 17, 6, 12, 19, 10, 18, 15, 17, 10, 9, 2, 2, 20, 21, 22});
    private static final String REPORT_GET = deobfuscate(new int[]{1077136874, -299848538, 2052646728, 848439765, 1947162004, 1845701496, -131848482, -1189737996, 639884196, 404913757, 934481746, 1901307161, -1688092072, 1183811676, 1297733383, 132351697, 1846725933}, new int[]{15, 5, 4, 19, 2, 21, 1, 23, 3, 15, 11, 11, 16, 1, 4, 1, 21});

    private static final String FIELD_DATA = deobfuscate(new int[]{813911386, 485585895, 1985207266, -1955677049}, new int[]{5, 22, 6, 16});
    private static final String FIELD_KEY = deobfuscate(new int[]{359490203}, new int[]{13});
    private static final String AMP = deobfuscate(new int[]{-215850244}, new int[]{12});
    private static final String EQ = deobfuscate(new int[]{1468693012}, new int[]{9});

    private static final String API_KEY = deobfuscate(new int[]{-1889135739, 267763961, 758790342, -1301558430, -934501786, 1239769640}, new int[]{12, 10, 21, 16, 13, 18});
    private static final String ID_USER = deobfuscate(new int[]{-1256089964, 1692934381, -1685758634, 1071441743, 44413604, -409683666}, new int[]{4, 24, 2, 9, 7, 7});
    private static final String USER_CODE = deobfuscate(new int[]{-552118024, -1415530696, -1637262646, -32909877, 922041478, 1250654724, -644847382, 338469204}, new int[]{12, 4, 1, 2, 1, 11, 18, 13});
    private static final String PLAYER_NAME = deobfuscate(new int[]{-820120702, 1529721288, -445771000, 1498717801, 222712182, -1742499582, 1571406890, 892383473, -795128916, -1535749310}, new int[]{3, 22, 3, 6, 12, 11, 13, 15, 14, 12});
    private static final String USERNAME = deobfuscate(new int[]{1327617974, 1784913295, -1933653314, -1141865578, -1941775250, -1809367869, 1370338622, 426975426}, new int[]{10, 11, 21, 3, 9, 1, 10, 22});
    private static final String PASSWORD = deobfuscate(new int[]{467229702, 1321457247, -353946348, -1554194686, -1407782976, 1100061675, -1907882434, 1693367961}, new int[]{6, 17, 12, 14, 9, 6, 21, 24});
    private static final String LOGIN_FROM = deobfuscate(new int[]{483771237, -1250782344, 1507198172, -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622}, new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15});
    private static final String NAME = deobfuscate(new int[]{-407671105, 1636541601, 980263876, 818775729}, new int[]{8, 24, 13, 23});
    private static final String LAST_NAME = deobfuscate(new int[]{456609403, 1569472007, -798828027, 1534464097, 401839236, 733564079, 1533424010, 1466033534, 1052304087, -729632553, 781942200, 1819987615}, new int[]{15, 13, 9, 12, 1, 5, 19, 16, 1, 7, 2, 9});
    private static final String EMAIL = deobfuscate(new int[]{-1049986260, 1531176325, -1206544312, -1402376814, 1647733288}, new int[]{3, 22, 6, 16, 15});
    private static final String FACEBOOK_ID = deobfuscate(new int[]{758924991, 712749591, -1788583477, 481359931, 1973733030, -649768005, -1412461807, 304994015, 1878856532, -1245381614}, new int[]{21, 7, 12, 15, 9, 22, 3, 1, 24, 23});
    private static final String REGISTER_USERNAME = deobfuscate(new int[]{-279123322, -201470456, -1235935533, -1353496794, -1120312125, 1637657220, 968295750, -912317036}, new int[]{9, 10, 20, 4, 18, 24, 18, 2});
    private static final String OLD_HASH = deobfuscate(new int[]{853558963, -2108001527, -2026028595, -963949105, -844033698, 1228976337, 767462207, -1084013025}, new int[]{17, 3, 2, 2, 18, 7, 21, 4});
    private static final String NEW_HASH = deobfuscate(new int[]{-2029380118, -664067110, -831116367, 468612562, 382486722, -1330726092, 1313707892, 1439513324}, new int[]{20, 22, 21, 13, 13, 23, 21, 7});
    private static final String ID_REPORT = deobfuscate(new int[]{-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[]{20, 19, 11, 10, 2, 13, 17, 9});
    private static final String IS_USER = deobfuscate(new int[]{1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[]{9, 15, 9, 10, 1, 15});
    private static final String MESSAGE = deobfuscate(new int[]{2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[]{7, 1, 20, 17, 9, 15, 19});
    private static final String REPORT_TIME = deobfuscate(new int[]{1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[]{15, 17, 2, 6, 24, 15, 23, 2, 19, 16});
    private static final String LAST_TIME = deobfuscate(new int[]{1822074232, 67252413, 1999881294, -1683867206, -603773903, 1117839269}, new int[]{24, 7, 20, 19, 7, 17});
    private static final String TIME_FORMAT = deobfuscate(new int[]{1250401375, -1144069585, -1950901090, -505028099, 1926399601, 927099641, -1270048023, 1473648348, 1496617512, -345380063, -1870880188, 1223640485, 747782256, -242577803, 1940743901, 1841925718, -1608698403, 1545391817, 166809037}, new int[]{12, 19, 12, 18, 20, 11, 9, 7, 22, 3, 23, 24, 11, 1, 4, 24, 15, 14, 2});

    // Codes that SDKMethods.initErrorMessages maps (R.string.e1sd8, ein3, ereg1, ereg2, ecp1) and the user-code check's answers.
    private static final String ERROR = deobfuscate(new int[]{-1296713001, 1950559331}, new int[]{23, 1});
    private static final String WRONG_LOGIN = deobfuscate(new int[]{528459353, 379069139, 215502044, 1812565222}, new int[]{4, 20, 1, 6});
    private static final String NAME_TAKEN = deobfuscate(new int[]{-1298490517, -1083013222, 1709378766, 1333647567, 181670282}, new int[]{23, 16, 24, 1, 3});
    private static final String EMAIL_TAKEN = deobfuscate(new int[]{-1072589306, -1135643983, 1805215146, -1934364174, 840915868}, new int[]{10, 8, 8, 15, 24});
    private static final String WRONG_OLD_PASSWORD = deobfuscate(new int[]{321737791, 567042698, 14726844, -899534512}, new int[]{19, 13, 17, 8});
    private static final String CODE_HAS_ACCOUNT = deobfuscate(new int[]{1663579903, 854250280, 1969578832, 268900763}, new int[]{19, 17, 8, 7});
    private static final String CODE_NO_ACCOUNT = deobfuscate(new int[]{-2081639854, -1554448938, 394748686, 662521449}, new int[]{13, 2, 8, 1});

    private static final int GAME_ID = 1;

    private static class Account {
        int id;
        String user, hash, email, name, lastName, facebookId, code, token;
    }

    private static HttpServer server;
    private static final List<Account> accounts = new ArrayList<>();
    private static final List<JSONObject> reports = new ArrayList<>();
    private static final List<Integer> reportOwners = new ArrayList<>();
    private static final Set<String> codes = new HashSet<>();

    /** Starts on a free loopback port with no accounts and points Connect.host at it. */
    public static synchronized void start() throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", AccountServer::handle);
        server.start();
        Connect.host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        accounts.clear();
        reports.clear();
        reportOwners.clear();
        codes.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split(AMP)) {
            String[] kv = pair.split(EQ, 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        // These three go both ways with the *_2 helpers; sendIAP is refused unread; the rest use the plain helpers.
        boolean second = path.equals(PLAYER_NAME_PATH) || path.equals(REPORT_SEND) || path.equals(REPORT_GET);
        JSONArray out;
        try {
            JSONArray answer;
            if (path.equals(IAP)) {
                answer = fail(ERROR);
            } else {
                String data = form.get(FIELD_DATA), key = form.get(FIELD_KEY);
                String plain = second ? SDKMethods.xor_decrypt_2(data, key) : SDKMethods.xor_decrypt(data, key);
                answer = answer(path, new JSONArray(plain).getJSONObject(0));
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String key = SDKMethods.randomString(25);
            out = new JSONArray().put(second ? SDKMethods.xor_encrypt_2(answer.toString(), key) : SDKMethods.xor_encrypt(answer.toString(), key)).put(key);
        } catch (JSONException | RuntimeException e) {
            out = new JSONArray().put(ERROR);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized JSONArray answer(String path, JSONObject in) throws JSONException {
        Account byId = find(a -> a.id == in.optInt(ID_USER, -1));
        if (path.equals(LOGIN)) {
            String user = in.optString(USERNAME);
            Account a = in.optInt(LOGIN_FROM) == 1 ? find(x -> user.equals(x.facebookId))
                    : find(x -> user.equals(x.user) && in.optString(PASSWORD).equals(x.hash));
            return a == null ? fail(WRONG_LOGIN) : ok(session(a));
        }
        if (path.equals(FACEBOOK)) {
            String facebookId = in.optString(FACEBOOK_ID);
            if (facebookId.isEmpty()) return fail(ERROR);
            Account a = find(x -> facebookId.equals(x.facebookId));
            if (a == null) {
                a = add(in.optString(EMAIL), in.optString(NAME), "", in.optString(USER_CODE));
                a.facebookId = facebookId;
            }
            return ok(session(a));
        }
        if (path.equals(REGISTER)) {
            String user = in.optString(REGISTER_USERNAME), email = in.optString(EMAIL);
            if (user.isEmpty() || in.optString(PASSWORD).isEmpty() || email.isEmpty()) return fail(ERROR);
            if (find(x -> user.equals(x.user)) != null) return fail(NAME_TAKEN);
            if (find(x -> email.equals(x.email)) != null) return fail(EMAIL_TAKEN);
            Account a = add(email, in.optString(NAME), in.optString(LAST_NAME), in.optString(USER_CODE));
            a.user = user;
            a.hash = in.optString(PASSWORD);
            return ok(new JSONArray().put(a.token).put(a.id).put(a.code));
        }
        if (path.equals(CHECK_CODE)) {
            if (in.optString(API_KEY).isEmpty()) return fail(ERROR);
            return ok(find(x -> x.code.equals(in.optString(USER_CODE))) != null ? CODE_HAS_ACCOUNT : CODE_NO_ACCOUNT);
        }
        if (path.equals(USER_CODE_PATH)) {
            if (in.optString(API_KEY).isEmpty()) return fail(ERROR);
            if (!in.has(ID_USER)) return ok(newCode());
            return byId == null ? fail(ERROR) : ok(byId.code);
        }
        if (path.equals(PLAYER_NAME_PATH)) {
            String name = in.optString(PLAYER_NAME);
            return codes.contains(in.optString(USER_CODE)) && !name.isEmpty() ? ok(name) : fail(ERROR);
        }
        if (path.equals(FORGOT)) {
            Account a = find(x -> x.email.equals(in.optString(EMAIL)));
            return a == null ? fail(ERROR) : ok(a.email);
        }
        if (path.equals(CHANGE_PASS)) {
            if (byId == null) return fail(ERROR);
            if (!in.optString(OLD_HASH).equals(byId.hash)) return fail(WRONG_OLD_PASSWORD);
            byId.hash = in.optString(NEW_HASH);
            return ok(byId.id);
        }
        if (path.equals(CHANGE_EMAIL)) {
            String email = in.optString(EMAIL);
            if (byId == null || email.isEmpty()) return fail(ERROR);
            if (find(x -> email.equals(x.email)) != null) return fail(EMAIL_TAKEN);
            byId.email = email;
            return ok(email);
        }
        if (path.equals(RESEND)) {
            return byId != null && byId.email.equals(in.optString(EMAIL)) ? ok(byId.email) : fail(ERROR);
        }
        if (path.equals(LOGOUT)) {
            return byId == null ? fail(ERROR) : ok(byId.id);
        }
        if (path.equals(REPORT_SEND)) {
            String message = in.optString(MESSAGE);
            if (byId == null || message.isEmpty()) return fail(ERROR);
            String time = new SimpleDateFormat(TIME_FORMAT).format(new Date());
            int sequence = reports.size() + 1;
            reports.add(new JSONObject().put(ID_REPORT, sequence).put(IS_USER, 1).put(MESSAGE, message).put(REPORT_TIME, time));
            reportOwners.add(byId.id);
            return ok(new JSONArray().put(sequence).put(time));
        }
        if (path.equals(REPORT_GET)) {
            if (byId == null) return fail(ERROR);
            String after = in.optString(LAST_TIME);
            JSONArray list = new JSONArray();
            for (int i = 0; i < reports.size(); i++) {
                if (reportOwners.get(i) == byId.id && reports.get(i).getString(REPORT_TIME).compareTo(after) > 0) list.put(reports.get(i));
            }
            return ok(list);
        }
        return null;
    }

    private static Account find(Predicate<Account> test) {
        for (Account a : accounts) if (test.test(a)) return a;
        return null;
    }

    private static Account add(String email, String name, String lastName, String code) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.email = email;
        a.name = name;
        a.lastName = lastName;
        a.code = code.isEmpty() ? newCode() : code;
        a.token = UUID.randomUUID().toString();
        codes.add(a.code);
        accounts.add(a);
        return a;
    }

    private static String newCode() {
        String code = Integer.toString(100000 + codes.size());
        codes.add(code);
        return code;
    }

    /** The array both login handlers read: token, id, name, e-mail, game id, user code. */
    private static JSONArray session(Account a) {
        return new JSONArray().put(a.token).put(a.id).put(a.name).put(a.email).put(GAME_ID).put(a.code);
    }

    private static JSONArray ok(Object value) {
        return new JSONArray().put(1).put(value);
    }

    private static JSONArray fail(String code) {
        return new JSONArray().put(0).put(code);
    }
}
