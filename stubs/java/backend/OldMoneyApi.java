// Stand-in for the app's server (which can't be had): the endpoints of the older money, bank and bill screens.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older wallet screens. They read and change the money part's tables ("wallets",
 * "financeAccounts", "withdrawals", "walletLogs", seed: money.json) under the older field names:
 * an account's guideFinanceId and account are its bankNo, name its withdrawFinBank; a bill is a row
 * of walletLogs. Own tables (seed: oldmoney.json): "financeTypes" (the kinds of account that may be
 * added, for every guide) and "grainStores" (the grain store's entries; stopped = 1 when its grain
 * no longer grows). The oldest order screens' assessment (guide/v1/..., form fields userid and session
 * instead of the token header) goes into "assessments".
 */
public class OldMoneyApi implements Backend.Part {

    private Backend backend;
    private Backend.Store store;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.seed("oldmoney.json");
        store = backend.store();

        backend.on("fund/v1.0/g/finance/list", req -> {
            List<Map<String, Object>> accounts = new ArrayList<>();
            for (Map<String, Object> row : store.where("financeAccounts", "guideId", guideId(req))) {
                Map<String, Object> account = new LinkedHashMap<>(row);
                account.put("guideFinanceId", row.get("bankNo"));
                account.put("account", row.get("bankNo"));
                account.put("name", row.get("withdrawFinBank"));
                account.putIfAbsent("bank", row.get("withdrawRemark"));
                accounts.add(account);
            }
            return page(accounts, req, null);
        });

        backend.on("fund/v1.0/g/finance/types", req -> {
            guideId(req);
            return store.table("financeTypes");
        });

        backend.on("fund/v1.0/g/finance/payoneer/url", req -> "https://ns.guideapp.example/payoneer/bind?guideId=" + guideId(req));

        backend.on("fund/v1.0/g/finance/add", req -> {
            String guideId = guideId(req);
            String type = req.required("finType", 89010, "请选择账户类型");
            String number = req.required("finAccount", 89011, "请填写账号").trim();
            String name = req.required("acctAccount", 89012, "请填写姓名").trim();
            if (!store.where("financeAccounts", "bankNo", number).isEmpty()) {
                throw new Backend.ApiError(89013, "该账户已绑定");
            }
            String bank = req.param("acctBank");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("guideId", guideId);
            row.put("bankNo", number);
            row.put("type", type);
            row.put("isUsed", "1");
            row.put("isValidated", "1");
            row.put("limit", 0);
            row.put("withdrawFinBank", name);
            String tail = number.substring(Math.max(0, number.length() - 4));
            row.put("withdrawRemark", ("1".equals(type) ? bank : "2".equals(type) ? "支付宝" : "PayPal") + " 尾号" + tail);
            row.put("bank", bank);
            row.put("cityId", req.param("cityId"));
            row.put("cityName", req.param("cityName"));
            row.put("commendFlag", 0);
            row.put("minAmount", 0);
            row.put("activityTip", "");
            store.insert("financeAccounts", row);
            return "";
        });

        backend.on("fund/v1.0/g/finance/release", req -> {
            String guideId = guideId(req);
            String id = req.required("guideFinanceId", 89014, "请选择要解绑的账户");
            if (!store.table("financeAccounts").removeIf(row -> Backend.Store.same(row.get("bankNo"), id)
                    && Backend.Store.same(row.get("guideId"), guideId))) {
                throw new Backend.ApiError(89000, "记录不存在");
            }
            return "";
        });

        backend.on("fund/v1.0/g/account/withdraw", req -> withdraw(req));

        backend.on("fund/v1.0/g/account/bills", req -> {
            List<Map<String, Object>> bills = new ArrayList<>();
            for (Map<String, Object> log : store.where("walletLogs", "guideId", guideId(req))) {
                Map<String, Object> bill = new LinkedHashMap<>();
                bill.put("accountLogNo", log.get("logNo"));
                bill.put("price", Backend.Store.text(log.get("price")));
                bill.put("content", log.get("bizTypeName"));
                bill.put("orderNo", log.get("orderNo"));
                bill.put("bizComment", log.get("bizMessage"));
                bill.put("createTime", log.get("bizTime"));
                bill.put("remark", log.get("tips"));
                bills.add(bill);
            }
            return page(bills, req, null);
        });

        backend.on("fund/v1.0/g/account/store", req -> {
            List<Map<String, Object>> rows = store.where("grainStores", "guideId", guideId(req));
            long sum = 0;
            long stopped = 0;
            for (Map<String, Object> row : rows) {
                long grain = Long.parseLong(Backend.Store.text(row.get("grain")));
                sum += grain;
                stopped += Backend.Store.same(row.get("stopped"), 1) ? grain : 0;
            }
            List<Object> extra = new ArrayList<>();
            extra.add(sum);
            extra.add(stopped);
            return page(rows, req, extra);
        });

        backend.on("guide/v1/order/assessment", req -> {
            String userId = userid(store, req);
            String orderId = req.required("orderId", 82002, "订单不存在");
            if (store.first("orders", "orderNo", orderId) == null) {
                throw new Backend.ApiError(82002, "订单不存在");
            }
            double rating = Double.parseDouble(req.required("rating", 82010, "请评分"));
            if (rating <= 0) {
                throw new Backend.ApiError(82010, "请评分");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("guideId", userId);
            row.put("orderId", orderId);
            row.put("rating", rating);
            row.put("content", req.param("content"));
            store.insert("assessments", row);
            return "";
        });

        // A route of evenly spaced points from origin to destination (no road network here).
        backend.on("proxy/v1.0/directions", req -> {
            double[] from = point(req.required("origin", 89020, "起点无效"));
            double[] to = point(req.required("destination", 89020, "终点无效"));
            List<Map<String, String>> route = new ArrayList<>();
            for (int i = 0; i <= 10; i++) {
                Map<String, String> p = new LinkedHashMap<>();
                p.put("lat", String.valueOf(from[0] + (to[0] - from[0]) * i / 10));
                p.put("lng", String.valueOf(from[1] + (to[1] - from[1]) * i / 10));
                route.add(p);
            }
            List<Object> routes = new ArrayList<>();
            routes.add(route);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("routes", routes);
            return answer;
        });
    }

    /** A whole amount, at most the usable balance, to a usable account of the guide; answers the new balance. */
    private Map<String, Object> withdraw(Backend.Request req) throws Backend.ApiError {
        String guideId = guideId(req);
        String id = req.required("guideFinanceId", 89002, "请选择提现账户");
        Map<String, Object> account = null;
        for (Map<String, Object> row : store.where("financeAccounts", "bankNo", id)) {
            if (Backend.Store.same(row.get("guideId"), guideId) && Backend.Store.same(row.get("isUsed"), "1")) {
                account = row;
            }
        }
        if (account == null) {
            throw new Backend.ApiError(89002, "该提现账户暂不可用");
        }
        int price;
        try {
            price = Integer.parseInt(req.required("price", 89003, "请输入提现金额").trim());
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(89003, "请输入正确的提现金额");
        }
        Map<String, Object> wallet = store.first("wallets", "guideId", guideId);
        long useable = wallet == null ? 0 : Long.parseLong(Backend.Store.text(wallet.get("useableAmount")));
        if (price <= 0) {
            throw new Backend.ApiError(89003, "请输入正确的提现金额");
        }
        if (price > useable) {
            throw new Backend.ApiError(89005, "提现金额大于可提现余额");
        }
        wallet.put("useableAmount", useable - price);
        MoneyApi.recordWithdrawal(store, guideId, account, price);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("useableAmount", useable - price);
        answer.put("totalAmount", useable - price + Long.parseLong(Backend.Store.text(wallet.get("onTheWayAmount"))));
        return answer;
    }

    private String guideId(Backend.Request req) throws Backend.ApiError {
        return Backend.Store.text(backend.guide(req).get("guideId"));
    }

    /** The logged-in guide named by the form field userid, as the oldest screens send it. */
    static String userid(Backend.Store store, Backend.Request req) throws Backend.ApiError {
        String userId = req.required("userid", 10003, "登录已失效，请重新登录");
        Map<String, Object> guide = store.first("guides", "guideId", userId);
        if (guide == null || Backend.Store.text(guide.get("token")).isEmpty()) {
            throw new Backend.ApiError(10003, "登录已失效，请重新登录");
        }
        return userId;
    }

    private static double[] point(String latLng) throws Backend.ApiError {
        String[] parts = latLng.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            throw new Backend.ApiError(89020, "坐标无效");
        }
    }

    /** {totalSize, resultBean: the rows from "offset" on, at most "limit" of them, extra}. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Backend.Request req, List<Object> extra) {
        int offset = req.param("offset") == null ? 0 : Integer.parseInt(req.param("offset"));
        int limit = req.param("limit") == null ? rows.size() : Integer.parseInt(req.param("limit"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalSize", rows.size());
        answer.put("resultBean", offset >= rows.size() ? new ArrayList<>() : rows.subList(offset, Math.min(rows.size(), offset + limit)));
        if (extra != null) {
            answer.put("extra", extra);
        }
        return answer;
    }
}
