"""Stand-in (not the real back ends) for bills, e-bill settings, QR / online bill payment and the card
payment gateway. Bills, unbilled usage and settings per number in data/bill.json; payments lower the dues."""
import base64, datetime, re, uuid

from standin import account_data, data, lang, page, parse, pdf, png, result, route

EMAIL = re.compile(r"^[^@\s]+@[^@\s]+\.[A-Za-z]+$")


def money(v):
    return "{:,.2f}".format(v)


def total(b):
    return sum(c[1] for c in b["charges"])


def due(b):
    return round(total(b) - b["paid"], 2)


def balance(number):
    return round(sum(due(b) for b in account_data("bill", number)["bills"]), 2)


def find_bill(req):
    return next((b for b in account_data("bill", req.number)["bills"] if b["date"] == req.get("date")), None)


def big5(text):
    return base64.b64encode(text.encode("big5")).decode()


def header(title, number):
    a = account_data("account", number)
    return [title, "客戶姓名 Name: " + a["Name"], "賬戶號碼 Account no: " + a["AccountNo"], "流動電話號碼 Mobile: " + number, ""]


def records(title, number, rows):
    lines = ["  ".join([r[0], r[1], r[2], "%.2f min" % r[3]] + ["$" + money(v) for v in r[4:]]) for r in rows]
    return "\n".join(header(title, number) + (lines or ["沒有記錄 No records"]))


def statement(number, b):
    lines = ["%-28s $%s" % (n, money(v)) for n, v in b["charges"]]
    lines += ["", "合計 Total: $" + money(total(b)), "已付 Paid: $" + money(b["paid"]), "應繳金額 Amount due: $" + money(due(b))]
    return header("結單 Statement " + b["date"], number) + lines


def api(name):
    return route("app-api.example", "POST", "/api/" + name, session=True)


@api("GetUsageNotYetBilled")
def usage_not_yet_billed(req):
    d = account_data("bill", req.number)
    mins = lambda kind: sum(r[3] for r in d["unbilled"] if r[2] == kind)
    return result(0, CycleStartDate=d["cycle_start"], AccountNo=account_data("account", req.number)["AccountNo"],
                  CutoffDate=d["cutoff_date"], CutoffTime=d["cutoff_time"], VideoCallAirTime=mins("video"),
                  BasicAirTime=mins("voice"), HeartToHeartAirTime=mins("h2h"), WAPAirTime=mins("wap"),
                  DataAirTime=mins("data"), Broswer=round(d["data_kb"]["web"] / 1024, 2), Relay=d["data_kb"]["relay"])


@api("GetLatestBills")
def latest_bills(req):
    bills = account_data("bill", req.number)["bills"][:6]
    rows = ["%s|%s" % (b["date"], money(due(b))) for b in bills] + [""] * (6 - len(bills))
    return result(0, **{"Bill%d" % (i + 1): r for i, r in enumerate(rows)})


@api("GetBill")
def bill(req):
    b = find_bill(req)
    if b is None:
        return result(-2, "no bill of this date")
    lines = statement(req.number, b)
    if req.account["clientcode"] == "H4":
        return result(0, BillImageHandset="", BillImageHtml="", BillImagePdf=base64.b64encode(pdf(lines)).decode())
    return result(0, BillImageHandset="", BillImageHtml=big5("\n".join(lines)), BillImagePdf="")


@api("GetUnbilledCallRecords")
def unbilled_call_records(req):
    rows = account_data("bill", req.number)["unbilled"]
    return result(0, UnbilledCallRecordsImage=big5(records("未出賬單通話記錄 Unbilled call records", req.number, rows)))


@api("GetDetailCallRecord")
def detail_call_record(req):
    b = find_bill(req)
    if b is None:
        return result(-2, "no bill of this date")
    title = "詳細通話記錄 Detailed call records " + b["date"]
    return result(0, DetailCallRecordImage=big5(records(title, req.number, b["calls"])))


@api("GetRegisterEbill")
def register_ebill(req):
    d = account_data("bill", req.number)
    return result(0, status=d["ebill"], email=d["email"])


@api("SubmitRegisterEbill")
def submit_register_ebill(req):
    d, enable, email = account_data("bill", req.number), req.get("enable") == "1", req.get("email")
    if enable and not EMAIL.match(email):
        return result(-2, "invalid email")
    d["ebill"] = "1" if enable else "0"
    if enable:
        d["email"] = email
    return result(0)


@api("SubmitDetailBillFutureMonths")
def submit_detail_bill_future_months(req):
    d = account_data("bill", req.number)
    if d["future_detail"]:
        return result(-3, "already applied")
    d["future_detail"] = True
    return result(0)


@api("GetDetailedBillPastThreeMonths")
def detailed_bill_past_three_months(req):
    bills = account_data("bill", req.number)["bills"]
    if not bills:
        return result(-2, "no bill in the past three months")
    return result(0, date=[b["date"] for b in bills[:3]])


@api("SubmitDetailedBillPastThreeMonths")
def submit_detailed_bill_past_three_months(req):
    d = account_data("bill", req.number)
    if req.get("date") not in [b["date"] for b in d["bills"][:3]]:
        return result(-2, "not a bill of the past three months")
    d["resend"].append(req.get("date"))
    return result(0)


@api("GetReprintPaperBill")
def reprint_paper_bill(req):
    return result(0, date=[b["date"] for b in account_data("bill", req.number)["bills"][:6]])


@api("iPhone/iPhone.do")
def iphone(req):
    a, bal, sid = account_data("account", req.number), balance(req.number), req.get("sessionid")
    if req.get("function") == "req_generatedQRCode":
        ref = "%s|%s|%.2f" % (req.number, a["AccountNo"], bal)
        return {"resultcode": "0" if bal > 0 else "1", "mobileNumber": req.number, "accountNumber": a["AccountNo"],
                "amount": "%.2f" % bal, "sessionid": sid, "imageURL": "/img/qr_%s.png" % uuid.uuid5(uuid.NAMESPACE_URL, ref).hex,
                "dataQRCode": base64.b64encode(png(ref, 200, 200)).decode(), "msg": ""}
    if req.get("function") == "get_AccountInfo":
        bills = account_data("bill", req.number)["bills"]
        due_date = bills and (datetime.datetime.strptime(bills[0]["date"], "%Y%m%d") + datetime.timedelta(days=21)).strftime("%Y%m%d")
        return {"resultcode": "0", "mobileNumber": req.number, "customerName": a["Name"], "accountNumber": a["AccountNo"],
                "servicePlan": a["ServiceType"], "accBalance": "%.2f" % bal, "smsLoginFlag": "N",
                "paymentDueDate": due_date or "", "sessionid": sid, "msg": ""}
    return result(-404, "unknown function")


def number_of_account(account_no):
    return next((n for n, a in data("account").items() if a.get("AccountNo") == account_no), None)


def norm_id(s):
    return re.sub(r"[^0-9A-Z]", "", s.upper())


@route("mobileapp.carrier.example", "POST", "/api/iPhone/iPhone.do")
def validate_user_info(req):
    if req.get("function") != "req_onlinePaymentValidateUserInfo":
        return result(-404, "unknown function")
    kind = req.get("Type")
    if kind == "OneBill":
        number = number_of_account(req.get("AccountNo"))
    else:
        a = data("account").get(req.get("MobileNo"), {})
        number = req.get("MobileNo") if req.get("HKID") and norm_id(a.get("PersonalID", "")) == norm_id(req.get("HKID")) else None
    if number is None:
        msg = "資料與記錄不符。" if lang(req) == "zh" else "The details do not match our records."
        return {"resultcode": "1", "paymentAmount": "", "type": kind, "msg": msg, "accountNo": "", "sessionid": ""}
    return {"resultcode": "0", "paymentAmount": "%.2f" % balance(number), "type": kind, "msg": "",
            "accountNo": data("account")[number]["AccountNo"], "sessionid": uuid.uuid4().hex[:16]}


GATEWAY = {"account": ("Unknown account.", "賬戶不存在。"), "amount": ("Invalid amount.", "金額無效。"),
           "pan": ("Invalid card number.", "信用卡號碼無效。"), "expiry_date": ("Invalid expiry date.", "到期日無效。"),
           "cvv": ("Invalid security code.", "保安編號無效。")}


@route("*", "POST", "/appCS2_test/payByNets3D.do")
def payment_gateway(req):
    p = parse(req.body.decode("utf-8", "replace"))
    zh = int(p.get("elanguage") == "chi")
    number = number_of_account(p.get("account"))
    try:
        amount = round(float(p.get("amount", "").replace(",", "")), 2)
    except ValueError:
        amount = 0
    bad = ("account" if number is None else "amount" if not 0 < amount <= balance(number)
           else "pan" if not re.fullmatch(r"\d{12,19}", p.get("pan", ""))
           else "expiry_date" if not re.fullmatch(r"(0[1-9]|1[0-2])/?\d\d", p.get("expiry_date", ""))
           else "cvv" if not re.fullmatch(r"\d{3,4}", p.get("cvv", "")) else None)
    if bad:
        return page(("Payment declined", "付款不成功")[zh], "<p>%s</p>" % GATEWAY[bad][zh])
    left = amount
    for b in reversed(account_data("bill", number)["bills"]):
        part = min(left, due(b))
        b["paid"], left = round(b["paid"] + part, 2), round(left - part, 2)
    return page(("Payment accepted", "付款成功")[zh], "<p>%s $%s</p><p>%s $%s</p>" % (
        ("Paid", "已付")[zh], money(amount), ("Amount due now", "現時應繳金額")[zh], money(balance(number))))


PAY_FIELDS = [("account", "Account number", "賬戶號碼"), ("amount", "Amount", "金額"), ("pan", "Card number", "信用卡號碼"),
              ("expiry_date", "Expiry date (MM/YY)", "到期日 (月/年)"), ("cvv", "Security code", "保安編號"), ("email", "Email", "電郵")]


@route("www.mobile-operator.example", "GET", "/m/bill-payment")
def bill_payment_page(req):
    zh = int(lang(req) == "zh")
    rows = "".join("<p>%s<br><input name=\"%s\"></p>" % (f[1 + zh], f[0]) for f in PAY_FIELDS)
    form = "<form method=\"post\" action=\"/appCS2_test/payByNets3D.do\">%s<input type=\"hidden\" name=\"elanguage\" value=\"%s\">" \
           "<input type=\"submit\" value=\"%s\"></form>" % (rows, ("eng", "chi")[zh], ("Pay", "付款")[zh])
    return page(("Pay your bill", "繳付賬單")[zh], form)


@route("www.mobile-operator.example", "GET", "/m/payment-terms")
def payment_terms_page(req):
    zh = int(lang(req) == "zh")
    return page(("Payment terms", "付款條款")[zh], "<p>%s</p>" % (
        "Payments are credited to the account within one working day. Card data is passed to the payment gateway only.",
        "款項於一個工作天內存入賬戶。信用卡資料只交予支付平台。")[zh])
