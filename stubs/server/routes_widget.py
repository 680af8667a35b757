# Stand-in routes (not the real back end): unbilled-usage widget: number lookup, usage summary and details, banners.
from datetime import datetime, timedelta

from standin import data, lang, localize, result, route


@route("m1.operator.example", "POST", "/iphone_chk_msisdn")
def msisdn_lookup(req):
    return 200, "text/plain; charset=UTF-8", data("widget")["line"]


def _usage(req):
    return data("widget")["usage"].get(req.get("msisdn"))


def _count(n):
    return "%d unit" % n


def _summary(u):
    now = datetime.now()
    start = now.replace(day=u["cycleDay"], hour=0, minute=0, second=0, microsecond=0)
    if start > now:
        start = (start - timedelta(days=28)).replace(day=u["cycleDay"])
    cutoff = (now - timedelta(hours=u["lagHours"])).strftime("%d/%m/%Y %H:%M:%S")
    mms, text = u["mms"], u["text"]
    return result(0, reqDetailConfirmMsg="", sessionid="", cycleStartDate=start.strftime("%d/%m/%Y"),
                  dataCutoffDate=cutoff, callCutoffDate=cutoff, wirelessLocalData=u["dataKB"],
                  voice_BasicCallTime=str(u["voice"]["basic"]), voice_Intra_3CallTime=str(u["voice"]["intra"]),
                  voice_TotalCallTime=str(sum(u["voice"].values())), videoCall=str(u["video"]),
                  SMS_Intra_Operator=str(u["sms"]["intra"]), SMS_Inter_Operator=str(u["sms"]["inter"]),
                  SMS_International=str(u["sms"]["international"]),
                  multimediaContent=str(_total(mms, ("intra", "inter", "international"))),
                  textContent=str(_total(text, ("intra",))))


def _total(part, keys):
    return sum(part[k] for k in keys) + sum(i["count"] for i in part["items"])


def _items(part, lg):
    return [{localize(i["name"], lg): _count(i["count"])} for i in part["items"]]


@route("*", "POST", "/iPhone/iPhone.do")
def unbilled(req):
    fn, u, lg = req.get("function"), _usage(req), lang(req)
    d = data("widget")
    if u is None:
        msg = localize(d["unknown"], lg)
        return result(1, msg, reqDetailConfirmMsg=msg, displayMsg=msg)
    if fn == "get_UsageNotYetBilled":
        return _summary(u)
    remark = localize(d["remark"], lg)
    if fn == "get_UsageNotYetBilled_MM_DUR":
        m = u["mms"]
        return result(0, displayMsg="", Remark=remark, subItems=_items(m, lg), **{
            "Intra MMS/Multimedia content (M)": _count(m["intra"]), "Inter-Operator MMS (M*)": _count(m["inter"]),
            "International MMS (M+$3 surcharge)": _count(m["international"]),
            "Total Multimedia content usage": _count(_total(m, ("intra", "inter", "international")))})
    if fn == "get_UsageNotYetBilled_TEXT_DUR":
        t = u["text"]
        return result(0, displayMsg="", Remark=remark, subItems=_items(t, lg), **{
            "IText Content (T)": _count(t["intra"]), "Total Text content usage": _count(_total(t, ("intra",)))})
    return result(-2, "unknown function")


@route("*", "GET", "/iPhoneWebview/banner.jsp")
def banner(req):
    links = "".join('<a href="%(href)s"><img src="%(img)s" alt="%(alt)s" width="100%%"></a>' % b
                    for b in data("widget")["banners"])
    return 200, "text/html; charset=UTF-8", "<html><body style=\"margin:0\">%s</body></html>" % links
