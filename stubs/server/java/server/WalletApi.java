/*
 * Registers wallet routes backed by the bills table, where the balance is the type 0 amounts minus
 * the type 1 amounts. Exchange turns an unused coupon code into a voucher whose id is one above
 * the highest existing id and marks the code used. Withdraw needs an account, a positive amount
 * within the balance and the code last issued to the user's phone by verify_code. It then blanks
 * that code and records a type 1 bill. Feedback stores trimmed text.
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

/**
 * 钱包组的接口：兑换码换优惠券、钱包余额与账单（bills 表：type 0 收入，1 提现）、
 * 凭短信验证码提现（记一条提现账单）和意见反馈。
 */
class WalletApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.route("POST", "/user/vouchers/exchange", r -> exchange(s.getStore(), s.signedIn(r), r));
        s.route("GET", "/wallet", r -> {
            List<JsonObject> bills = s.getStore().where("bills", "uid", s.signedIn(r).get("uid").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("amount", sum(bills, 0).subtract(sum(bills, 1)));
            answer.addProperty("total_amount", sum(bills, 0));
            return answer;
        });
        s.route("GET", "/wallet/bills", r -> {
            List<JsonObject> bills = s.getStore().where("bills", "uid", s.signedIn(r).get("uid").getAsString());
            Collections.reverse(bills);
            return StubServer.page(r, bills);
        });
        s.route("POST", "/wallet/verify_code", r -> {
            JsonObject code = codeRow(s.getStore(), s.signedIn(r));
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "验证码已发送至 " + code.get("phone").getAsString());
            return answer;
        });
        s.route("POST", "/wallet/withdraw", r -> withdraw(s.getStore(), s.signedIn(r), r));
        s.route("POST", "/feedback", r -> {
            JsonObject user = s.signedIn(r);
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.ApiError(400, 40000, "请填写反馈内容");
            }
            JsonObject row = new JsonObject();
            row.add("uid", user.get("uid"));
            row.addProperty("content", content.trim());
            s.getStore().add("feedback", row);
            return StubServer.answer("感谢您的反馈");
        });
    }

    /** 未用过的兑换码给用户换一张可用的优惠券，兑换码随即作废。 */
    private static Object exchange(Store store, JsonObject user, StubServer.Request r) {
        JsonObject code = store.find("coupon_codes", "code", r.param("code"));
        if (code == null) {
            throw new StubServer.ApiError(400, 20401, "兑换码无效");
        }
        if (code.has("used_by")) {
            throw new StubServer.ApiError(400, 20402, "兑换码已被使用");
        }
        int id = 1;
        for (JsonObject row : store.all("vouchers")) {
            id = Math.max(id, row.get("id").getAsInt() + 1);
        }
        JsonObject voucher = new JsonObject();
        voucher.addProperty("id", id);
        voucher.add("uid", user.get("uid"));
        voucher.addProperty("type", 0);
        voucher.add("price", code.get("price"));
        store.add("vouchers", voucher);
        code.add("used_by", user.get("uid"));
        return voucher;
    }

    /** 提现：金额须在余额之内，验证码须是最近发给本人手机的那个（用过即作废）；记一条转账中的提现账单。 */
    private static Object withdraw(Store store, JsonObject user, StubServer.Request r) {
        String account = r.param("account");
        if (account == null || account.trim().isEmpty()) {
            throw new StubServer.ApiError(400, 40000, "请填写收款账户");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount").trim());
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            throw new StubServer.ApiError(400, 40000, "请输入正确的提现金额");
        }
        List<JsonObject> bills = store.where("bills", "uid", user.get("uid").getAsString());
        if (amount.compareTo(sum(bills, 0).subtract(sum(bills, 1))) > 0) {
            throw new StubServer.ApiError(400, 20501, "可提现余额不足");
        }
        JsonObject code = codeRow(store, user);
        if (code.get("code").getAsString().isEmpty() || !code.get("code").getAsString().equals(r.param("code"))) {
            throw new StubServer.ApiError(400, 20334, "验证码错误");
        }
        code.addProperty("code", "");
        JsonObject bill = new JsonObject();
        bill.add("uid", user.get("uid"));
        bill.addProperty("type", 1);
        bill.addProperty("status", 0);
        bill.addProperty("account", account.trim());
        bill.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        bill.addProperty("amount", amount.toPlainString());
        store.add("bills", bill);
        return StubServer.answer("提现申请已提交");
    }

    /** 用户手机号的提现验证码行，没有时建一行。 */
    private static JsonObject codeRow(Store store, JsonObject user) {
        String phone = user.get("phone").getAsString();
        for (JsonObject row : store.where("verify_codes", "phone", phone)) {
            if (row.get("type").getAsString().equals("withdraw")) {
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("type", "withdraw");
        row.addProperty("code", "");
        store.add("verify_codes", row);
        return row;
    }

    /** 某类账单的金额之和。 */
    private static BigDecimal sum(List<JsonObject> bills, int type) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject bill : bills) {
            if (bill.get("type").getAsInt() == type) {
                total = total.add(new BigDecimal(bill.get("amount").getAsString()));
            }
        }
        return total;
    }
}
