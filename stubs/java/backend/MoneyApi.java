// Stand-in for the app's server (which can't be had): the endpoints of the data centre, the wallet, the studio and the mine tab.
package backend;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Money and the mine tab. Tables (seed: money.json), each row keyed by guideId:
 * "wallets" (useableAmount, onTheWayAmount, withdrawStatus, ...), "walletMenus" (the wallet's grid,
 * for every guide), "financeAccounts" (payout accounts; limit 1 = a withdrawal protocol must be
 * accepted first), "withdrawals", "walletLogs" (movements of the usable balance), "frozenLogs"
 * (amounts in transit), "orderIncomes"/"otherIncomes" (monthOffset: months before the current one),
 * "guideCenters" (the mine tab's extra guide fields), "privileges", "punishes", "deductions",
 * "comments", "studios", "studioOrders", "hotelOrders" (the studio's hotel orders), "studioStandards" (for every
 * guide, the studio badge's monthly standards: target, unit, the income row field summed or none to count orders),
 * "assistOrders", "shareholders", "orderBonuses",
 * "registerBonuses", "goods"/"guideGoods"/"goodsConditions" (lines and the guide's links to them; a line's page,
 * its name, days and city, is served at "goods/page?goodsNo=", the goodsDetailUrl the lists give),
 * "carQuotes"/"resaleCoupons"/"resaleOrders"/"resaleUsers" (resale: quotes by city, coupons, the orders placed, the
 * customers' accounts an order goes into; a new order waits 2 hours for the customer's payment at its pay link).
 * A withdrawal lowers the usable balance, adds a record and a movement; a privilege application
 * marks the guide's level as applied for.
 */
public class MoneyApi implements Backend.Part {

    private static final String[] STEPS = {"创建提现申请", "提现处理中", "提现成功"};
    /** A resale order's twoTransferOrderStatus names; 1 waits for the customer's payment. */
    private static final String[] RESALE_STATUS = {"", "待支付", "已取消", "已支付", "已完成"};
    private static final int PAY_HOURS = 2;
    private static final String[] PIE_COLORS = {"#FF6532", "#4A90E2", "#50C878", "#F5A623", "#9B59B6"};

    private Backend.Store store;
    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.seed("money.json");
        store = backend.store();
        for (String table : new String[]{"orderIncomes", "otherIncomes"}) {
            for (Map<String, Object> row : store.table(table)) {
                int offset = (int) number(row.get("monthOffset"));
                row.put("yearMonth", YearMonth.now().minusMonths(offset).toString());
            }
        }
        registerDataCentre();
        registerWallet();
        registerMine();
        registerStudio();
        registerLines();
        registerResale();
    }

    // ---- data centre

    private void registerDataCentre() {
        backend.on("supplier/v1.0/g/guide/panel/summary", req -> {
            String guideId = guideId(req);
            int orderIncome = 0;
            List<Map<String, Object>> orders = store.where("orderIncomes", "guideId", guideId);
            for (Map<String, Object> row : orders) {
                orderIncome += (int) number(row.get("guideIncome"));
            }
            int otherIncome = 0;
            for (Map<String, Object> row : store.where("otherIncomes", "guideId", guideId)) {
                otherIncome += (int) number(row.get("guideIncome"));
            }
            Map<String, Object> wallet = wallet(guideId);
            List<Object> cards = new ArrayList<>();
            cards.add(card("收入概况", 1, item("累计收入", "¥", orderIncome + otherIncome, "订单收入与其他收入之和"),
                    item("订单收入", "¥", orderIncome, ""), item("其他收入", "¥", otherIncome, "")));
            cards.add(card("服务数据", 0, item("服务订单", "", orders.size(), "已结算的订单数"),
                    item("可提现", "¥", number(wallet.get("useableAmount")), ""), item("在途金额", "¥", number(wallet.get("onTheWayAmount")), "")));
            return cards;
        });

        backend.on("trade/v1.0/g/guide/panel/orderIncome", req -> {
            String guideId = guideId(req);
            Map<String, Object> answer = incomeTotals(guideId, month(req));
            List<Map<String, Object>> rows = monthRows("orderIncomes", guideId, month(req));
            answer.put("incomeSize", rows.size());
            answer.put("orderIncome", page(rows, req));
            return answer;
        });

        backend.on("trade/v1.0/g/guide/panel/otherIncome", req -> {
            String guideId = guideId(req);
            Map<String, Object> answer = incomeTotals(guideId, month(req));
            List<Map<String, Object>> rows = monthRows("otherIncomes", guideId, month(req));
            answer.put("incomeSize", rows.size());
            answer.put("otherIncome", page(rows, req));
            return answer;
        });

        backend.on("supplier/v1.0/g/guide/panel/pieCharts", req -> {
            String guideId = guideId(req);
            String month = month(req);
            Map<String, Map<String, Object>> byType = new LinkedHashMap<>();
            int total = 0;
            List<Map<String, Object>> rows = monthRows("orderIncomes", guideId, month);
            for (Map<String, Object> row : rows) {
                String type = Backend.Store.text(row.get("orderTypeName"));
                Map<String, Object> pie = byType.computeIfAbsent(type, k -> {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("orderTypeName", k);
                    p.put("orderType", row.get("orderType"));
                    p.put("orderNum", 0);
                    p.put("incomeNum", 0);
                    p.put("orderColor", PIE_COLORS[byType.size() % PIE_COLORS.length]);
                    return p;
                });
                int income = (int) number(row.get("guideIncome"));
                pie.put("orderNum", (int) pie.get("orderNum") + 1);
                pie.put("incomeNum", (int) pie.get("incomeNum") + income);
                total += income;
            }
            Map<String, Object> census = new LinkedHashMap<>();
            census.put("titleName", Integer.parseInt(month.substring(5)) + "月订单收入");
            census.put("orderNum", String.valueOf(rows.size()));
            census.put("incomeTotal", total);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("sysDate", now());
            answer.put("orderCensus", census);
            answer.put("orderPieCharts", new ArrayList<>(byType.values()));
            return answer;
        });
    }

    private Map<String, Object> incomeTotals(String guideId, String month) {
        int order = 0;
        for (Map<String, Object> row : monthRows("orderIncomes", guideId, month)) {
            order += (int) number(row.get("guideIncome"));
        }
        int other = 0;
        for (Map<String, Object> row : monthRows("otherIncomes", guideId, month)) {
            other += (int) number(row.get("guideIncome"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("orderIncomeNum", order);
        answer.put("otherIncomeNum", other);
        return answer;
    }

    /** The month asked for ("yyyy-MM"), or the current one. */
    private static String month(Backend.Request req) {
        String month = req.param("yearMonth");
        return month == null || month.length() < 7 ? YearMonth.now().toString() : month.substring(0, 7);
    }

    private List<Map<String, Object>> monthRows(String table, String guideId, String month) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.where(table, "guideId", guideId)) {
            if (month.equals(row.get("yearMonth"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> card(String title, int detailFlag, Map<String, Object>... items) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("title", title);
        card.put("titleImage", "");
        card.put("detailFlag", detailFlag);
        List<Object> dataVo = new ArrayList<>();
        Collections.addAll(dataVo, (Object[]) items);
        card.put("dataVo", dataVo);
        card.put("remarkList", new ArrayList<>());
        return card;
    }

    private static Map<String, Object> item(String name, String prefix, double value, String explain) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("dataName", name);
        item.put("dataPrefix", prefix);
        item.put("dataValue", Backend.Store.text((double) Math.round(value)));
        item.put("dataExplain", explain);
        return item;
    }

    // ---- wallet

    private void registerWallet() {
        backend.on("fund/v1.3/g/account/balances", req -> {
            Map<String, Object> wallet = new LinkedHashMap<>(wallet(guideId(req)));
            wallet.remove("guideId");
            wallet.put("totalAmount", (int) number(wallet.get("useableAmount")) + (int) number(wallet.get("onTheWayAmount")));
            wallet.put("sudokus", store.table("walletMenus"));
            return wallet;
        });

        backend.on("fund/v1.1/g/account/bank/list", req -> {
            List<Map<String, Object>> accounts = store.where("financeAccounts", "guideId", guideId(req));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("resultBean", accounts);
            answer.put("totalSize", accounts.size());
            answer.put("activityTip", "");
            return answer;
        });

        backend.on("fund/v1.0/g/account/withdraw/switch", req -> {
            Map<String, Object> account = usableAccount(guideId(req), req.required("bankNo", 89002, "请选择提现账户"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("bankNo", account.get("bankNo"));
            info.put("type", account.get("type"));
            info.put("withdrawFinBank", account.get("withdrawFinBank"));
            info.put("withdrawRemark", account.get("withdrawRemark"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("isLimit", (int) number(account.get("limit")));
            answer.put("accountInfo", new Gson().toJson(info));
            answer.put("clickUrl", "https://ns.guideapp.example/withdraw/protocol?type=" + Backend.Store.text(account.get("type")));
            return answer;
        });

        backend.on("fund/v1.1/g/account/withdraw/apply", req -> {
            String guideId = guideId(req);
            Map<String, Object> account = usableAccount(guideId, req.required("finBankNo", 89002, "请选择提现账户"));
            int price;
            try {
                price = Integer.parseInt(req.required("price", 89003, "请输入提现金额").trim());
            } catch (NumberFormatException e) {
                throw new Backend.ApiError(89003, "请输入正确的提现金额");
            }
            Map<String, Object> wallet = wallet(guideId);
            int useable = (int) number(wallet.get("useableAmount"));
            if (price <= 0) {
                throw new Backend.ApiError(89003, "请输入正确的提现金额");
            }
            if (price < number(account.get("minAmount"))) {
                throw new Backend.ApiError(89004, "提现金额小于最低提现金额");
            }
            if (price > useable) {
                throw new Backend.ApiError(89005, "提现金额大于可提现余额");
            }
            wallet.put("useableAmount", useable - price);
            String drawNo = recordWithdrawal(store, guideId, account, price);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("drawNo", drawNo);
            return answer;
        });

        backend.on("fund/v1.0/g/account/withdraw/infolist", req -> {
            List<Map<String, Object>> rows = store.where("withdrawals", "guideId", guideId(req));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("resultBean", page(rows, req));
            answer.put("totalSize", rows.size());
            return answer;
        });

        backend.on("fund/v1.1/g/account/withdraw/getinfo", req -> {
            Map<String, Object> withdrawal = owned("withdrawals", "drawNo", req.required("drawNo", 89006, "提现记录不存在"), guideId(req));
            int step = (int) number(withdrawal.get("step"));
            List<Object> steps = new ArrayList<>();
            for (int i = 0; i < STEPS.length; i++) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("stepCode", i);
                s.put("stepName", STEPS[i]);
                s.put("status", i <= step ? 1 : 0);
                s.put("dealTime", i == 0 ? withdrawal.get("applyTime") : i <= step ? withdrawal.get("dealTime") : "");
                s.put("remark", "");
                s.put("customerServiceTips", i == STEPS.length - 1 ? "有疑问请联系客服" : "");
                steps.add(s);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("drawNo", withdrawal.get("drawNo"));
            answer.put("price", withdrawal.get("price"));
            answer.put("withdrawFinBank", withdrawal.get("withdrawFinBank"));
            answer.put("stepList", steps);
            return answer;
        });

        backend.on("fund/v1.2/g/account/withdraw/history", req -> {
            String guideId = guideId(req);
            List<Map<String, Object>> rows = store.where("walletLogs", "guideId", guideId);
            return moneyPage(guideId, page(rows, req), rows.size());
        });

        backend.on("fund/v1.2/g/account/log/cashDisable", req -> {
            String guideId = guideId(req);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> frozen : store.where("frozenLogs", "guideId", guideId)) {
                Map<String, Object> row = new LinkedHashMap<>(frozen);
                row.put("changAmount", frozen.get("price"));
                row.put("bizTypeName", frozen.get("orderTypeName"));
                rows.add(row);
            }
            return moneyPage(guideId, rows, rows.size());
        });

        backend.on("fund/v1.1/g/account/withdraw/detail", req ->
                owned("walletLogs", "logNo", req.required("logNo", 89007, "交易记录不存在"), guideId(req)));

        backend.on("fund/v1.1/g/account/log/cashDisable/detail", req -> {
            String guideId = guideId(req);
            String orderNo = req.required("orderNo", 89007, "交易记录不存在");
            String priceType = req.param("priceType");
            for (Map<String, Object> row : store.where("frozenLogs", "orderNo", orderNo)) {
                if (Backend.Store.same(row.get("guideId"), guideId)
                        && (priceType == null || Backend.Store.same(row.get("priceType"), priceType))) {
                    return row;
                }
            }
            throw new Backend.ApiError(89007, "交易记录不存在");
        });
    }

    private Map<String, Object> moneyPage(String guideId, List<Map<String, Object>> rows, int total) {
        Map<String, Object> wallet = wallet(guideId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultBean", rows);
        answer.put("totalSize", total);
        answer.put("useableAmount", Backend.Store.text(wallet.get("useableAmount")));
        answer.put("onTheWayAmount", Backend.Store.text(wallet.get("onTheWayAmount")));
        return answer;
    }

    private Map<String, Object> wallet(String guideId) {
        Map<String, Object> wallet = store.first("wallets", "guideId", guideId);
        if (wallet == null) {
            wallet = new LinkedHashMap<>();
            wallet.put("guideId", guideId);
            wallet.put("useableAmount", 0);
            wallet.put("onTheWayAmount", 0);
            wallet.put("accountStatus", 0);
            wallet.put("withdrawStatus", 1);
            wallet = store.insert("wallets", wallet);
        }
        return wallet;
    }

    private Map<String, Object> usableAccount(String guideId, String bankNo) throws Backend.ApiError {
        Map<String, Object> account = owned("financeAccounts", "bankNo", bankNo, guideId);
        boolean used = Backend.Store.same(account.get("isUsed"), "1");
        boolean validated = !Backend.Store.same(account.get("type"), "4") || Backend.Store.same(account.get("isValidated"), "1");
        if (!used || !validated) {
            throw new Backend.ApiError(89002, "该提现账户暂不可用");
        }
        return account;
    }

    // ---- mine tab

    private void registerMine() {
        backend.on("supplier/v2.2/g/guidecenter/detail", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> user = CoreApi.withoutPassword(guide);
            Map<String, Object> center = store.first("guideCenters", "guideId", guide.get("guideId"));
            if (center != null) {
                user.putAll(center);
            }
            return user;
        });

        backend.on("supplier/v1.0/g/guidecenter/tip/click", req -> {
            Map<String, Object> center = store.first("guideCenters", "guideId", guideId(req));
            if (center != null) {
                String tipId = req.param("tipType");
                Object alert = center.get("alertTipInfo");
                if (alert instanceof Map && Backend.Store.same(((Map<?, ?>) alert).get("tipId"), tipId)) {
                    center.remove("alertTipInfo");
                }
                if (Backend.Store.same(center.get("topTipId"), tipId)) {
                    center.remove("topTipInfo");
                }
            }
            return "";
        });

        backend.on("trade/v1.0/g/query/guidelev", req -> {
            Map<String, Object> privilege = new LinkedHashMap<>(privilege(guideId(req)));
            privilege.remove("guideId");
            return privilege;
        });

        backend.on("supplier/v1.0/g/guideprivilege/apply", req -> {
            Map<String, Object> privilege = privilege(guideId(req));
            if (number(privilege.get("guideLayer")) != 0) {
                throw new Backend.ApiError(89101, "您已有特权级别，无需申请");
            }
            if (number(privilege.get("guideStatus")) == 1 || number(privilege.get("guideStatus")) == 2) {
                throw new Backend.ApiError(89102, "您的申请正在处理中");
            }
            privilege.put("guideStatus", 1);
            privilege.put("applyTime", now());
            return "";
        });

        backend.on("trade/v1.0/g/query/guidelevLog", req -> {
            Object log = privilege(guideId(req)).get("levelLog");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (log instanceof List) {
                for (Object row : (List<?>) log) {
                    rows.add((Map<String, Object>) row);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("logData", page(rows, req));
            return answer;
        });

        backend.on("supplier/v1.0/g/guide/punish", req -> {
            String guideId = guideId(req);
            List<Map<String, Object>> rows = store.where("punishes", "guideId", guideId);
            int points = 12;
            for (Map<String, Object> row : rows) {
                points += (int) number(row.get("increment"));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("punishment", String.valueOf(points));
            answer.put("stream", page(rows, req));
            return answer;
        });

        backend.on("trade/v1.0/g/voucher/getPunish", req ->
                owned("deductions", "orderNo", req.required("orderNo", 89201, "扣罚记录不存在"), guideId(req)));

        backend.on("supplier/v1.1/g/guide/comments", req -> {
            String guideId = guideId(req);
            List<Map<String, Object>> rows = store.where("comments", "guideId", guideId);
            double sum = 0;
            List<String> tags = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                sum += number(row.get("value"));
                Object rowTags = row.get("tags");
                if (rowTags instanceof List) {
                    for (Object tag : (List<?>) rowTags) {
                        if (!tags.contains(String.valueOf(tag))) {
                            tags.add(String.valueOf(tag));
                        }
                    }
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("averageScore", rows.isEmpty() ? "0" : String.format("%.1f", sum / rows.size()));
            answer.put("completeOrderNum", store.where("orderIncomes", "guideId", guideId).size());
            answer.put("rankPercent", "");
            answer.put("totalCount", rows.size());
            answer.put("commentAndNums", tags);
            answer.put("comments", page(rows, req));
            return answer;
        });

        backend.on("supplier/v1.0/g/guide/assistGuestsOrder", req -> {
            Map<String, Object> assist = store.first("assistOrders", "guideId", guideId(req));
            if (assist == null) {
                throw new Backend.ApiError(89301, "暂无代下单服务");
            }
            return assist;
        });

        backend.on("supplier/v1.0/g/guides/homePageInfo", req -> {
            String guideId = guideId(req);
            Map<String, Object> plan = store.first("shareholders", "guideId", guideId);
            if (plan == null) {
                throw new Backend.ApiError(89401, "暂无股东计划信息");
            }
            Map<String, Object> answer = new LinkedHashMap<>(plan);
            answer.put("registeredBonus", sum("registerBonuses", guideId, "bonusAmount"));
            answer.put("orderBonus", sum("orderBonuses", guideId, "commissionAmount"));
            answer.put("myGuests", store.where("registerBonuses", "guideId", guideId).size());
            return answer;
        });

        backend.on("fund/v1.0/g/account/shareholderPlan/orderCommissionInfos", req -> {
            String guideId = guideId(req);
            List<Map<String, Object>> rows = store.where("orderBonuses", "guideId", guideId);
            Map<String, Object> answer = bonusTotals(guideId);
            answer.put("orderTotalSize", rows.size());
            answer.put("orderBonusTip", "");
            answer.put("gShareholderOrderFundInfos", page(rows, req));
            return answer;
        });

        backend.on("fund/v1.0/g/account/shareholderPlan/registerInfos", req -> {
            String guideId = guideId(req);
            List<Map<String, Object>> rows = store.where("registerBonuses", "guideId", guideId);
            Map<String, Object> answer = bonusTotals(guideId);
            answer.put("registerTotalSize", rows.size());
            answer.put("registerBonusTip", "");
            answer.put("gShareholderRegisterFundInfos", page(rows, req));
            return answer;
        });
    }

    private Map<String, Object> bonusTotals(String guideId) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("orderBonus", sum("orderBonuses", guideId, "commissionAmount"));
        answer.put("registerBonus", sum("registerBonuses", guideId, "bonusAmount"));
        return answer;
    }

    private int sum(String table, String guideId, String field) {
        int sum = 0;
        for (Map<String, Object> row : store.where(table, "guideId", guideId)) {
            sum += (int) number(row.get(field));
        }
        return sum;
    }

    private Map<String, Object> privilege(String guideId) throws Backend.ApiError {
        return guideRow("privileges", guideId, 89103, "暂无特权信息");
    }

    /** The guide's row of the table, or the given error when it has none. */
    private Map<String, Object> guideRow(String table, String guideId, int code, String message) throws Backend.ApiError {
        Map<String, Object> row = store.first(table, "guideId", guideId);
        if (row == null) {
            throw new Backend.ApiError(code, message);
        }
        return row;
    }

    // ---- studio

    private void registerStudio() {
        backend.on("supplier/v1.0/g/guideStudio/detail", req -> studio(guideId(req)));

        backend.on("trade/v1.0/g/guide/studio/orderInfoList", studioOrders("studioOrders", "incomeSize", "orderIncome"));
        backend.on("hotel/v1.0/g/hotel/studioOrderList", studioOrders("hotelOrders", "orderCount", "orderList"));

        // the badge: last month's settled orders against each standard (counted, or summed by its field)
        backend.on("supplier/v1.0/g/guide/studio/lastData", req -> {
            String guideId = guideId(req);
            Map<String, Object> studio = studio(guideId);
            YearMonth last = YearMonth.now().minusMonths(1);
            List<Map<String, Object>> orders = monthRows("orderIncomes", guideId, last.toString());
            List<Object> standards = new ArrayList<>();
            standards.add(standard("标准", "本月标准", "您", 1));
            boolean achieved = true;
            for (Map<String, Object> row : store.table("studioStandards")) {
                double value = 0;
                for (Map<String, Object> order : orders) {
                    value += row.get("field") == null ? 1 : number(order.get(row.get("field")));
                }
                boolean met = value >= number(row.get("target"));
                achieved &= met;
                standards.add(standard(Backend.Store.text(row.get("standardDataDesc")), (int) number(row.get("target")) + Backend.Store.text(row.get("unit")),
                        (int) value + Backend.Store.text(row.get("unit")), met ? 1 : 0));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            for (String key : new String[]{"medalTitle", "studioSecretTitle", "studioRemark", "moreDesc"}) {
                answer.put(key, studio.get(key));
            }
            answer.put("medalStatus", achieved ? 1 : 0);
            answer.put("medalStatusName", achieved ? "已点亮" : "未点亮");
            answer.put("lastMonthDataStatus", achieved ? 1 : 0);
            answer.put("lastMedalStatusName", last.getMonthValue() + "月" + (achieved ? "已达标" : "未达标"));
            answer.put("lastMonthDataTitle", last.getMonthValue() + "月数据");
            answer.put("monthStandardInfo", standards);
            return answer;
        });
    }

    /** The guide's rows of the table: their count under countKey, the page asked under listKey. */
    private Backend.Handler studioOrders(String table, String countKey, String listKey) {
        return req -> {
            List<Map<String, Object>> rows = store.where(table, "guideId", guideId(req));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put(countKey, rows.size());
            answer.put(listKey, page(rows, req));
            return answer;
        };
    }

    private Map<String, Object> studio(String guideId) throws Backend.ApiError {
        return guideRow("studios", guideId, 89501, "工作室信息不存在");
    }

    private static Map<String, Object> standard(String desc, String target, String value, int achieveStatus) {
        Map<String, Object> standard = new LinkedHashMap<>();
        standard.put("standardDataDesc", desc);
        standard.put("currentTargetValue", target);
        standard.put("yourDataValue", value);
        standard.put("achieveStatus", achieveStatus);
        return standard;
    }


    // ---- lines (goods the guide serves)

    private void registerLines() {
        // a line's page is served here: the list gives its address on this server
        for (Map<String, Object> goods : store.table("goods")) {
            goods.put("goodsDetailUrl", backend.url() + "goods/page?goodsNo=" + Backend.Store.text(goods.get("goodsNo")));
        }
        backend.on("goods/page", req -> {
            Map<String, Object> goods = store.first("goods", "goodsNo", req.required("goodsNo", 89601, "请选择线路"));
            if (goods == null) {
                throw new Backend.ApiError(89602, "线路不存在");
            }
            return new Backend.Page("<html><head><meta charset=\"utf-8\"><title>" + goods.get("goodsName") + "</title></head><body>"
                    + "<h1>" + goods.get("goodsName") + "</h1><p>" + (int) number(goods.get("daysCount")) + "天</p>"
                    + "<p>" + goods.get("depCityName") + "</p></body></html>");
        });

        backend.on("goods/v1.0/g/associatedgoods", req -> {
            String guideId = guideId(req);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> link : store.where("guideGoods", "guideId", guideId)) {
                Map<String, Object> goods = store.first("goods", "goodsNo", link.get("goodsNo"));
                if (goods != null) {
                    Map<String, Object> row = new LinkedHashMap<>(goods);
                    row.put("guideRecommendedReason", link.get("guideRecommendedReason"));
                    rows.add(row);
                }
            }
            return goodsPage(page(rows, req));
        });

        backend.on("goods/v1.0/g/associatecondition", req -> {
            backend.guide(req);
            Map<String, Object> condition = store.first("goodsConditions", "type", "lines");
            return condition == null ? new LinkedHashMap<>() : condition;
        });

        backend.on("goods/v1.0/g/associablegoods", req -> {
            String guideId = guideId(req);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> goods : store.table("goods")) {
                boolean bound = false;
                for (Map<String, Object> link : store.where("guideGoods", "guideId", guideId)) {
                    bound |= Backend.Store.same(link.get("goodsNo"), goods.get("goodsNo"));
                }
                double days = number(goods.get("daysCount"));
                if (bound
                        || (req.param("daysCountMin") != null && days < number(req.param("daysCountMin")))
                        || (req.param("daysCountMax") != null && number(req.param("daysCountMax")) > 0 && days > number(req.param("daysCountMax")))
                        || (req.param("depCityId") != null && !Backend.Store.same(goods.get("depCityId"), req.param("depCityId")))
                        || (req.param("visitScope") != null && !Backend.Store.same(goods.get("visitScope"), req.param("visitScope")))) {
                    continue;
                }
                rows.add(goods);
            }
            return goodsPage(page(rows, req));
        });

        backend.on("goods/v1.0/g/addGoodsAssociateGuide", req -> {
            String guideId = guideId(req);
            String goodsNo = req.required("goodsNo", 89601, "请选择线路");
            if (store.first("goods", "goodsNo", goodsNo) == null) {
                throw new Backend.ApiError(89602, "线路不存在");
            }
            for (Map<String, Object> link : store.where("guideGoods", "guideId", guideId)) {
                if (Backend.Store.same(link.get("goodsNo"), goodsNo)) {
                    throw new Backend.ApiError(89603, "您已添加此线路");
                }
            }
            Map<String, Object> link = new LinkedHashMap<>();
            link.put("guideId", guideId);
            link.put("goodsNo", goodsNo);
            link.put("guideRecommendedReason", req.param("guideRecommendedReason"));
            store.insert("guideGoods", link);
            return "";
        });

        backend.on("goods/v1.0/g/guide/saverecommended", req -> {
            Map<String, Object> link = owned("guideGoods", "goodsNo", req.required("goodsNo", 89601, "请选择线路"), guideId(req));
            link.put("guideRecommendedReason", req.param("guideRecommendedReason"));
            return "";
        });

        backend.on("goods/v1.0/g/deleteGoodsAssociateGuide", req -> {
            Map<String, Object> link = owned("guideGoods", "goodsNo", req.required("goodsNo", 89601, "请选择线路"), guideId(req));
            store.table("guideGoods").remove(link);
            return "";
        });
    }

    private static Map<String, Object> goodsPage(List<Map<String, Object>> rows) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("guideAssociateGoods", rows);
        return answer;
    }


    // ---- resale orders (the guide sells a transfer to a customer)

    private void registerResale() {
        Backend.Handler price = req -> {
            backend.guide(req);
            String cityId = req.param("serviceCityId") != null ? req.param("serviceCityId") : req.param("cityId");
            double distance = req.param("distance") == null ? 40 : number(req.param("distance"));
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> car : store.table("carQuotes")) {
                if (cityId == null || Backend.Store.same(car.get("cityId"), cityId)) {
                    Map<String, Object> quote = new LinkedHashMap<>(car);
                    quote.put("price", Math.round(number(car.get("basePrice")) + number(car.get("pricePerKm")) * distance));
                    quote.put("isCheck", false);
                    cars.add(quote);
                }
            }
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("pickupSignPrice", 50);
            extra.put("checkInPrice", 80);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("cars", cars);
            answer.put("distance", distance);
            answer.put("estTime", 60);
            answer.put("serviceWay", 101);
            answer.put("additionalServicePrice", extra);
            answer.put("noneCarsReason", cars.isEmpty() ? "该城市暂无可服务车型" : "");
            return answer;
        };
        for (String path : new String[]{"price/v1.6/g/airportPickupPrice", "price/v1.6/g/airportTransferPrice", "price/v1.6/g/singlePrice",
                "price/v1.1/g/resale/airportPickupPrice", "price/v1.1/g/resale/airportTransferPrice", "price/v1.1/g/resale/singlePrice"}) {
            backend.on(path, price);
        }

        backend.on("trade/v1.0/g/gresale/getcoupon", req -> {
            backend.guide(req);
            double orderPrice = number(req.required("orderPrice", 89701, "缺少订单金额"));
            Map<String, Object> best = null;
            for (Map<String, Object> coupon : store.table("resaleCoupons")) {
                if (orderPrice >= number(coupon.get("meetPrice"))
                        && (best == null || number(coupon.get("couponDiscount")) > number(best.get("couponDiscount")))) {
                    best = coupon;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            if (best != null) {
                answer.putAll(best);
                answer.put("actualPrice", orderPrice - number(best.get("couponDiscount")));
            }
            return answer;
        });

        Backend.Handler submit = req -> {
            String guideId = guideId(req);
            if (number(req.param("priceActual")) <= 0 || req.param("carModelId") == null) {
                throw new Backend.ApiError(82001, "订单信息不完整");
            }
            Map<String, Object> order = new LinkedHashMap<>(req.params);
            String orderNo = "R" + guideId + String.format("%04d", store.table("resaleOrders").size() + 1);
            order.put("orderNo", orderNo);
            order.put("guideId", guideId);
            order.put("orderStatus", 1);
            order.put("createTime", now());
            order.put("payDeadline", System.currentTimeMillis() + PAY_HOURS * 3600_000L);
            store.insert("resaleOrders", order);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("orderNo", orderNo);
            return answer;
        };
        backend.on("trade/v1.0/g/order/pickup", submit);
        backend.on("trade/v1.0/g/order/transfer", submit);
        backend.on("trade/v1.0/g/order/single", submit);

        backend.on("trade/v1.0/g/order/gresale/enterdetail", req ->
                resaleDetail(owned("resaleOrders", "orderNo", req.required("orderNo", 82002, "订单不存在"), guideId(req))));

        // the customer's pay page, the link the guide sends (no guide's token): the order and what is to be paid
        backend.on("trade/v1.0/g/order/gresale/pay", req -> {
            Map<String, Object> order = store.first("resaleOrders", "orderNo", req.required("orderNo", 82002, "订单不存在"));
            if (order == null) {
                throw new Backend.ApiError(82002, "订单不存在");
            }
            Map<String, Object> detail = resaleDetail(order);
            return new Backend.Page("<html><head><meta charset=\"utf-8\"><title>" + detail.get("twoTransferOrderStatusName")
                    + "</title></head><body><h1>" + detail.get("orderTypeName") + " " + detail.get("orderNo") + "</h1><p>"
                    + detail.get("serviceStartTimeStr") + " " + detail.get("startAddress") + " - " + detail.get("destAddress")
                    + "</p><p>" + detail.get("twoTransferOrderStatusName") + " ¥" + Math.round(number(order.get("priceActual")))
                    + "</p></body></html>");
        });
    }

    /** FxOrderDetail's fields, as the resale order detail reads them, from the stored order. */
    private Map<String, Object> resaleDetail(Map<String, Object> order) {
        Map<String, Object> detail = new LinkedHashMap<>();
        String orderNo = Backend.Store.text(order.get("orderNo"));
        int status = (int) number(order.get("orderStatus"));
        int orderType = (int) number(order.get("orderType"));
        detail.put("orderNo", orderNo);
        detail.put("orderType", orderType);
        detail.put("orderTypeName", orderType == 1 ? "接机" : orderType == 2 ? "送机" : "单次接送");
        detail.put("twoTransferOrderStatus", status);
        detail.put("twoTransferOrderStatusName", RESALE_STATUS[Math.max(0, Math.min(status, RESALE_STATUS.length - 1))]);
        detail.put("resaleOrderType", (int) number(order.get("resaleOrderType")));
        Map<String, Object> user = store.first("resaleUsers", "userId", order.get("userId"));
        if (user != null) {
            String mobile = Backend.Store.text(user.get("userMobile"));
            detail.put("userName", user.get("userName"));
            detail.put("userAreaCode", user.get("userAreaCode"));
            detail.put("userMobile", mobile);
            detail.put("accountMobile", mobile.substring(Math.max(0, mobile.length() - 4)));
            detail.put("accountNickName", user.get("nickName"));
        }
        for (String field : new String[]{"startAddress", "startAddressDetail", "destAddress", "destAddressDetail"}) {
            detail.put(field, order.get(field));
        }
        String serviceTime = Backend.Store.text(order.get("serviceTime"));
        detail.put("serviceStartTimeStr", serviceTime.length() > 16 ? serviceTime.substring(0, 16) : serviceTime);
        detail.put("serviceTag", Collections.singletonList(order.get("carDesc")));

        double channel = number(order.get("priceChannel"));
        double actual = number(order.get("priceActual"));
        detail.put("basePrice", number(order.get("priceChannelBase")));
        detail.put("priceFlightBrandSign", number(order.get("priceFlightBrandSign")));
        detail.put("checkInPrice", number(order.get("checkInPrice")));
        if (order.get("childSeat") != null) {
            Map<?, ?> seat = new Gson().fromJson(Backend.Store.text(order.get("childSeat")), Map.class);
            detail.put("priceChildSeat", number(seat.get("childSeatPrice1")) * number(seat.get("childSeatPrice1Count"))
                    + number(seat.get("childSeatPrice2")) * number(seat.get("childSeatPrice2Count")));
        }
        detail.put("originalPrice", channel);
        Map<String, Object> coupon = store.first("resaleCoupons", "couponId", order.get("coupId"));
        if (coupon != null) {
            detail.put("discountedPrice", actual);
            detail.put("reducePrice", channel - actual);
            detail.put("couponName", coupon.get("couponBatchName"));
        }
        int commission = (int) number(order.get("commission"));
        detail.put("commission", commission);
        // the guide serving the order himself (type 0) gets what the customer pays, the platform's car only the commission
        detail.put("totalPrice", Math.round(number(order.get("resaleOrderType")) == 0 ? actual : 0) + commission);
        detail.put("payDeadLineSecond", Math.max(0, ((long) number(order.get("payDeadline")) - System.currentTimeMillis()) / 1000));

        String payUrl = backend.url() + "trade/v1.0/g/order/gresale/pay?orderNo=" + orderNo;
        detail.put("payUrl", payUrl);
        detail.put("orderDetailUrl", payUrl);
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", "请支付您的" + detail.get("orderTypeName") + "订单");
        share.put("content", detail.get("serviceStartTimeStr") + " " + order.get("startAddress") + " - " + order.get("destAddress")
                + "，应付¥" + Math.round(actual));
        share.put("goUrl", payUrl);
        Map<String, Object> wechatShare = new LinkedHashMap<>();
        wechatShare.put("t", 1);
        wechatShare.put("v", 48);
        wechatShare.put("d", share);
        detail.put("wechatShare", wechatShare);
        return detail;
    }

    // ---- helpers

    private String guideId(Backend.Request req) throws Backend.ApiError {
        return Backend.Store.text(backend.guide(req).get("guideId"));
    }

    /** The row of the guide whose field has the value, or the given "not found" error. */
    private Map<String, Object> owned(String table, String field, String value, String guideId) throws Backend.ApiError {
        for (Map<String, Object> row : store.where(table, field, value)) {
            if (Backend.Store.same(row.get("guideId"), guideId)) {
                return row;
            }
        }
        throw new Backend.ApiError(89000, "记录不存在");
    }

    /** The rows from "offset" on, at most "limit" of them (all when not given). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Backend.Request req) {
        int offset = (int) number(req.param("offset"));
        int limit = req.param("limit") == null ? rows.size() : (int) number(req.param("limit"));
        if (offset >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(offset, Math.min(rows.size(), offset + Math.max(limit, 0))));
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0 : Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Stores a withdrawal in its first step and its wallet log row; returns its number. */
    static String recordWithdrawal(Backend.Store store, String guideId, Map<String, Object> account, int price) {
        String drawNo = "W" + guideId + String.format("%04d", store.table("withdrawals").size() + 1);
        Map<String, Object> withdrawal = new LinkedHashMap<>();
        withdrawal.put("guideId", guideId);
        withdrawal.put("drawNo", drawNo);
        withdrawal.put("price", price);
        withdrawal.put("applyTime", now());
        withdrawal.put("dealTime", "");
        withdrawal.put("step", 1);
        withdrawal.put("stepName", STEPS[1]);
        withdrawal.put("remark", account.get("withdrawRemark"));
        withdrawal.put("withdrawFinBank", account.get("withdrawRemark"));
        store.table("withdrawals").add(0, withdrawal);
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("guideId", guideId);
        log.put("logNo", "L" + drawNo);
        log.put("bizCategory", -1);
        log.put("bizType", 8);
        log.put("bizTypeName", "提现");
        log.put("changAmount", -price);
        log.put("price", -price);
        log.put("bizTime", withdrawal.get("applyTime"));
        log.put("orderNo", "");
        log.put("fxOrder", 0);
        log.put("tips", "");
        log.put("bizMessage", "提现至" + account.get("withdrawRemark"));
        log.put("fundStatus", 3);
        store.table("walletLogs").add(0, log);
        return drawNo;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
