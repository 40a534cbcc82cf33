#!/usr/bin/env python3
"""Stand-in for the app's back end (its XML command service and its REST API), which can't be had.

One process on one port of this machine, standard library only:

    python3 stubs/server/server.py PORT      (0 = any free port; the port is printed as the first line)

XML commands: POST <nd version='1.0'>[<client-info>..]<request id='0' type='COMMAND'>BODY</request></nd>
to any path; the answer is <nd><response>..</response></nd>, read by the app's parsers
(HttpRequestHelper's android.sax listeners, xml.Config, catalog.CatalogParseTask ...).
REST: the paths the app's RestRequest sends under the same root (catalog/publications, v1/publications/feed/ID,
articles/GetItems, articles/GetPagesMetadata, articlecomments/..., social/profiles/current,
user/getlatestreadissues, personalization/v1/tags/..., v1/categories/NAME/feed/items, fts/..., collections/, user/NAME/collections, v1/articles/ID/collections/,
v1/accounts/current[/profile|/email|/notificationsettings|/password], social/UploadPhoto, v1/clientconfig, auth/RecoverPassword, v1/purchase/..., v1/licenses/...) answer
JSON, signed in by the Bearer auth ticket that get-auth-ticket hands out; page images come from
getimage?cid=&date=&page=&width=&height= (app.common.UrlBuilder) as solid placeholder PNGs, articles' images from
getimage?regionKey= (data/images). Every answer is computed from data/*.json and the request; accounts, activations and
comments made at run time live in memory. Purchases and subscriptions always answer unpaid.
"""

import io
import itertools
import json
import os
import random
import struct
import sys
import threading
import time
import wave
import zipfile
import zlib
from datetime import date, datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit
from xml.etree import ElementTree
from xml.sax.saxutils import escape, quoteattr

DATA_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def load(name):
    with open(os.path.join(DATA_DIR, name), encoding="utf-8") as f:
        return json.load(f)


CATALOG = load("catalog.json")
SERVICE = CATALOG["service"]
PUBS = {p["cid"]: p for p in CATALOG["publications"]}
LOCK = threading.Lock()
ACCOUNTS = {a["user-name"].lower(): dict(a) for a in load("accounts.json")["accounts"]}
ACTIVATIONS = {}   # activation-number -> {user, client-number, client-name, created-at, last-active-at, device}
TICKETS = {}       # auth ticket -> activation-number
COMMENTS = {}      # article id -> list of posts
ARTICLE_VOTES = {}  # article id -> {account number -> 1 or -1}
COLLECTIONS = {}   # account number -> {collection id -> {"name", "isPublic", "type", "articles": set}}
ORDERS = {}        # activation-number -> last order
SERIALS = itertools.count(700001)  # activation numbers, never reused
GRANTED = {}       # activation-number -> [(message id, cid, issue date, sent time, delivered)]
PHOTOS = {}        # account number -> the profile photo uploaded (bytes, as sent)


# ---------------------------------------------------------------- helpers

def ymd(d):
    """Issue dates as the app's requests and parsers carry them: yyyyMMdd."""
    return d.replace("-", "")


def parse_day(text):
    text = (text or "").strip()
    for fmt in ("%Y%m%d", "%Y-%m-%d", "%Y-%m-%dT%H:%M:%S"):
        try:
            return datetime.strptime(text[:len(datetime.now().strftime(fmt))], fmt).date()
        except ValueError:
            pass
    return None


def attrs(**kw):
    return "".join(" %s=%s" % (k.replace("_", "-"), quoteattr(str(v))) for k, v in kw.items() if v is not None)


def el(tag, text="", **kw):
    return "<%s%s>%s</%s>" % (tag, attrs(**kw), escape(str(text)), tag)


def find_text(node, path, default=None):
    if node is None:
        return default
    found = node.find(path)
    if found is None:
        found = node.find(".//" + path)
    return default if found is None or found.text is None else found.text.strip()


def error(code, message):
    return el("error-code", code) + el("error-message", message)


def issues_of(pub):
    return sorted(pub["issues"], key=lambda i: i["date"])


def find_issue(cid, day):
    pub = PUBS.get((cid or "").lower())
    if pub is None or day is None:
        return pub, None
    for issue in pub["issues"]:
        if issue["date"] == day.isoformat():
            return pub, issue
    return pub, None


def articles_of(pub, issue):
    for n, page in enumerate(issue["pages"], 1):
        for art in page["articles"]:
            yield n, art


def find_article(article_id):
    for pub in PUBS.values():
        for issue in pub["issues"]:
            for n, art in articles_of(pub, issue):
                if art["id"] == article_id:
                    return pub, issue, n, art
    return None, None, None, None


def png(width, height, seed):
    """A solid placeholder image whose colour follows the page it stands for."""
    rnd = random.Random(seed)
    rgb = bytes([rnd.randint(90, 230), rnd.randint(90, 230), rnd.randint(90, 230)])
    raw = b"".join(b"\x00" + rgb * width for _ in range(height))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


# ---------------------------------------------------------------- accounts

def new_activation(user, client_name, client_number, device=False):
    with LOCK:
        number = str(next(SERIALS))
        now = int(time.time())
        ACTIVATIONS[number] = {"user": user, "client-number": client_number or "0", "client-name": client_name or "",
                               "created-at": now, "last-active-at": now, "device": device}
    return number


def account_devices():
    """The activations that accounts.json gives an account ("devices"), last active at noon UTC of their day."""
    for account in ACCOUNTS.values():
        for device in account.get("devices", []):
            number = new_activation(account["user-name"], device["client-name"], device["client-number"])
            day = datetime.combine(parse_day(device["last-active"]), datetime.min.time(), timezone.utc)
            ACTIVATIONS[number]["last-active-at"] = int((day + timedelta(hours=12)).timestamp())


def caller(request):
    """The account behind a request's <authentication><activation-number>, or None."""
    number = find_text(request, "authentication/activation-number")
    act = ACTIVATIONS.get(number or "")
    if act is None:
        return None, None
    act["last-active-at"] = int(time.time())
    return number, act


DEVICE_LIMIT = 5


def not_signed_in(request):
    """An activation the server doesn't know (ended, or its account closed) is 203, which the app
    takes as a service to sign in again; no activation at all is a plain refusal."""
    if find_text(request, "authentication/activation-number"):
        return error(203, "The activation is no longer valid")
    return error(401, "Not signed in")


def service_reply(base, number, user, account, request=None):
    """What DeviceAuthorizationManager.authorizeService reads from a registration reply: a device's
    anonymous activation is registered in the service the request names, an account in the back
    end's own service (the catalog's), the same for every device it signs in on."""
    name = SERVICE["name"] if account is not None else (find_text(request, "service-name") or SERVICE["name"])
    out = (el("activation-number", number) + el("activation-id", "a" + number) + el("service-url", base)
           + el("baseapplication-url", base) + el("service-name", name)
           + el("display-service-name", SERVICE["display-name"]) + el("user-name", user))
    if account is not None:
        out += "<user-profile>%s</user-profile>" % (
            el("first-name", account.get("first-name", "")) + el("last-name", account.get("last-name", ""))
            + el("user-name", account["user-name"]) + el("logon-name", account["user-name"])
            + el("profile-photo-url", base + "img/profile/%d.png" % account["account-number"])
            + el("account-number", account["account-number"]))
    return out


def sign_in(request, base, device):
    auth = request.find(".//authentication")
    user = (find_text(auth, "user-name") or "").strip()
    password = find_text(auth, "user-password") or ""
    client_name = find_text(request, "client-name") or ""
    client_number = find_text(auth, "client-number")
    if device:
        # A device account: the device's own user name and password open an anonymous activation.
        if not user:
            return error(2, "Missing device user name")
        number = new_activation(user, client_name, client_number, device=True)
        return service_reply(base, number, user, None, request)
    account = ACCOUNTS.get(user.lower())
    if account is None or account["password"] != password:
        return error(401, "Invalid user name or password")
    mine = [(n, a) for n, a in ACTIVATIONS.items() if a["user"].lower() == user.lower()]
    if len(mine) >= DEVICE_LIMIT:
        # 201: too many devices; the app shows these activations so that one can be ended.
        return error(201, "Device limit reached") + "<user-activations>%s%s</user-activations>" % (
            el("user-name", account["user-name"]), "".join(
                "<activation%s/>" % attrs(activation_number=n, client_number=a["client-number"],
                                          client_name=a["client-name"], last_active_at=a["last-active-at"],
                                          created_at=a["created-at"]) for n, a in mine))
    number = new_activation(account["user-name"], client_name, client_number)
    return service_reply(base, number, account["user-name"], account, request)


def register_account(request, base):
    """A new account from the registration form, signed in at once on a new activation (the app
    reads the reply as a registration's: DeviceAuthorizationManager.authorizeService)."""
    auth = request.find(".//authentication")
    fields = {c.tag: (c.text or "").strip() for c in (auth if auth is not None else [])}
    user = fields.get("user-name") or fields.get("email") or fields.get("e-mail") or fields.get("logon-name") or ""
    password = fields.get("user-password") or fields.get("password") or ""
    if "@" not in user:
        return error(3, "A valid e-mail address is required")
    if len(password) < 4:
        return error(4, "The password is too short")
    with LOCK:
        if user.lower() in ACCOUNTS:
            return error(5, "An account with this e-mail already exists")
        number = 1001 + len(ACCOUNTS)
        account = ACCOUNTS[user.lower()] = {"user-name": user, "password": password,
                                            "first-name": fields.get("first-name", ""), "last-name": fields.get("last-name", ""),
                                            "account-number": number, "nickname": user.split("@")[0]}
    activation = new_activation(user, find_text(request, "client-name"), fields.get("client-number"))
    return el("error-code", 0) + service_reply(base, activation, user, account, request)


# ---------------------------------------------------------------- XML commands

def newspaper_xml(pub, subscribed=False):
    country = CATALOG["countries"][pub["country"]]
    inner = "<countries><country%s>%s</country></countries>" % (
        attrs(ISOCode=pub["country"], name=country["name"]),
        "".join("<region%s/>" % attrs(name=r, id="%s-%d" % (pub["country"], i), order=i)
                for i, r in enumerate(country["regions"]) if r == pub["region"]))
    cats = {c["name"]: c for c in CATALOG["categories"]}
    inner += "<categories>%s</categories>" % "".join(
        "<category%s/>" % attrs(**{k.replace("-", "_"): v for k, v in cats[c].items()}) for c in pub["categories"])
    latest = issues_of(pub)[-1]
    return "<newspaper%s>%s</newspaper>" % (attrs(
        cid=pub["cid"], title=pub["title"], parent_cid=pub["cid"], parent_name=pub["title"],
        reading_allowed=1, printing_allowed=0, export_allowed=0, enable_smart=1, media="print", schedule=pub["schedule"],
        subscribed=1 if subscribed else 0, countryISOCode=pub["country"], language=pub["language"],
        languageISOCode=pub["languageISOCode"], is_free=1 if pub["free"] else 0, is_language_supported=1,
        type=pub["type"], rate=pub["rate"], preview_width=600, preview_height=840, slug=pub["cid"],
        latest_issue_date=ymd(latest["date"]), issue_version=latest["version"]), inner)


def matches(pub, request):
    cid = find_text(request, "CID")
    country = find_text(request, "country")
    language = find_text(request, "language")
    return ((not cid or pub["cid"] == cid.lower()) and (not country or pub["country"] == country.lower())
            and (not language or pub["languageISOCode"] == language.lower()))


def cmd_get_titles(request, base):
    pubs = [p for p in CATALOG["publications"] if matches(p, request)]
    out = "".join(newspaper_xml(p) for p in pubs)
    out += "<categories>%s</categories>" % "".join(
        "<category%s/>" % attrs(**{k.replace("-", "_"): v for k, v in c.items()}) for c in CATALOG["categories"])
    featured = sorted(pubs, key=lambda p: -p["rate"])
    return out + el("FeaturedTitles", ",".join(p["cid"] for p in featured))


def issue_date_xml(pub, issue):
    return "<date%s>%s</date>" % (attrs(cid=pub["cid"], version=issue["version"], expunge_version=0,
                                        pages=len(issue["pages"])), ymd(issue["date"]))


def cmd_get_issue_dates(request, base):
    """Issue dates of the asked titles, newest first, up to end-date, at most limit of them."""
    end = parse_day(find_text(request, "end-date"))
    start = parse_day(find_text(request, "start-date"))
    limit = int(find_text(request, "limit", "0") or 0)
    cids = [c.text.strip().lower() for c in request.iter("CID") if c.text]
    out = []
    for cid in cids or list(PUBS):
        pub = PUBS.get(cid)
        if pub is None:
            continue
        dates = [i for i in reversed(issues_of(pub))
                 if (end is None or i["date"] <= end.isoformat()) and (start is None or i["date"] >= start.isoformat())]
        out += [issue_date_xml(pub, i) for i in (dates[:limit] if limit > 0 else dates)]
    return "".join(out)


def cmd_get_multiple_issue_dates(request, base):
    """Issue dates of several titles (<CIDs>a,b</CIDs>) merged newest first, up to end-date, one page
    of page-size after skip."""
    cids = [c.strip().lower() for c in (find_text(request, "CIDs") or "").split(",") if c.strip()]
    end = parse_day(find_text(request, "end-date"))
    size = int(find_text(request, "page-size", "0") or 0)
    skip = int(find_text(request, "skip", "0") or 0)
    dates = sorted(((pub, i) for pub in (PUBS[c] for c in cids if c in PUBS) for i in pub["issues"]
                    if end is None or i["date"] <= end.isoformat()), key=lambda pi: pi[1]["date"], reverse=True)
    dates = dates[skip:skip + size] if size > 0 else dates[skip:]
    return "".join(issue_date_xml(pub, i) for pub, i in dates)


def cmd_renew_download_license(request, base):
    """A download licence for an issue granted to this activation: 30 days from now."""
    number, act = caller(request)
    if act is None:
        return not_signed_in(request)
    day = parse_day(find_text(request, "issueDate"))
    cid = (find_text(request, "CID") or "").lower()
    if day is None or not any(g["cid"] == cid and g["date"] == day.isoformat() for g in GRANTED.get(number, [])):
        return error(402, "The issue is not available to this reader")
    until = datetime.now(timezone.utc) + timedelta(days=30)
    return (el("expiration-date", until.strftime("%Y-%m-%dT%H:%M:%S.") + "%03dZ" % (until.microsecond // 1000))
            + el("max-screenshot", 5) + el("TTS-enable", 1))


def cmd_get_latest_issue_info(request, base):
    """Each title's latest issue as the app's catalog update (RequestTask's cids parser) reads it: its date and
    activation, its version, its preview size, and in layout-version the count of its articles that its radio reads."""
    cids = [c.text.strip().lower() for tag in ("CID", "cid") for c in request.iter(tag) if c.text] or list(PUBS)
    out = ""
    for cid in cids:
        pub = PUBS.get(cid)
        if pub is not None:
            latest = issues_of(pub)[-1]
            out += "<cid%s/>" % attrs(cid=cid, date=latest["date"], activated=latest["date"] + " 00:00:00",
                                     layout_version=len(list(articles_of(pub, latest))), sound_disabled=0,
                                     issue_version=latest["version"], width=600, height=840)
    return "<cids>%s</cids>" % out


def cmd_get_issue_info(request, base):
    """One issue by the id the app composes (issue_id): its title, date, version and page count."""
    wanted = (find_text(request, "issue-id") or "").strip().lower()
    for pub in PUBS.values():
        for issue in pub["issues"]:
            if issue_id(pub, issue).lower() == wanted:
                return "<issue%s/>" % attrs(id=issue_id(pub, issue), cid=pub["cid"], date=ymd(issue["date"]),
                                            title=pub["title"], version=issue["version"],
                                            pages=len(issue["pages"]), language=pub["languageISOCode"])
    return error(404, "No such issue")


def cmd_get_issues(request, base):
    """Access to one issue: free titles open (result 0); the rest are unpaid (result 10, with a price);
    without a signed-in activation the reader is asked to sign in (result 3)."""
    pub, issue = find_issue(find_text(request, "CID"), parse_day(find_text(request, "issueDate")))
    if issue is None:
        return error(404, "No such issue")
    number, act = caller(request)
    common = dict(cid=pub["cid"], date=ymd(issue["date"]), issue_title=pub["title"], version=issue["version"],
                  pages=len(issue["pages"]))
    if act is None:
        return "<issue%s/>" % attrs(result=3, result_description="AuthenticationRequired", **common)
    if pub["free"]:
        # Granted: the issue reaches the reader's library through get-messages.
        with LOCK:
            granted = GRANTED.setdefault(number, [])
            if not any(g["cid"] == pub["cid"] and g["date"] == issue["date"] for g in granted):
                granted.append({"id": next(SERIALS), "cid": pub["cid"],
                                "date": issue["date"], "sent": datetime.now(timezone.utc), "delivered": False})
        return "<issue%s/>" % attrs(result=0, result_description="Ok", **common)
    return "<issue%s/>" % attrs(result=10, result_description="PaymentRequired", price=pub["price"],
                                price_formatted="$" + pub["price"], **common) + store_products(pub, act)


def cmd_get_issues_with_receipt(request, base):
    """get-issues with the store's receipt (sku and token) of an issue bought in the app: like every purchase here, it
    is refused as unpaid; any other get-issues is answered as cmd_get_issues."""
    if find_text(request, "sku") and find_text(request, "token"):
        return error(402, "Payment was not completed")
    return cmd_get_issues(request, base)


def store_products(pub, act):
    """The store product (its Play product id, `<cid>.single_issue`, priced in stubs/store/products.json) that sells a
    paid title's single issue, named to a signed-in reader; a device account is asked to sign in first."""
    if act["device"]:
        return ""
    return "<products>%s</products>" % "<product-id%s/>" % attrs(product_name=pub["title"] + " single issue",
                                                                  sku=pub["cid"] + ".single_issue")


def cmd_get_thumbnail_urls(request, base):
    """The page image server; the app adds cid, v, date (yyyyMMdd), page, width and height (app.common.UrlBuilder)."""
    return "<thumbnailUrls>%s</thumbnailUrls>" % el("thumbnailUrl", base + "getimage")


def cmd_get_images_url(request, base):
    return el("images-url", base + "img/")


def cmd_get_base_urls(request, base):
    return ("<service%s>%s</service>" % (attrs(name="online-view"), el("url", base + "online/"))
            + "<service%s>%s</service>" % (attrs(name="images"), el("url", base + "img/")))


def cmd_get_config(request, base):
    return "".join(el("string", v, name=k) for k, v in
                   (("ServiceName", SERVICE["name"]), ("ImagesUrl", base + "img/"), ("RestUrl", base),
                    ("Countries", ",".join(sorted(CATALOG["countries"])))))


def cmd_get_service_info(request, base):
    return el("servicename", SERVICE["name"]) + el("authorizedRequire", 0)


def cmd_get_activations(request, base):
    number, act = caller(request)
    if act is None:
        return not_signed_in(request)
    return "".join("<activation%s/>" % attrs(activation_number=n, client_number=a["client-number"],
                                             client_name=a["client-name"], last_active_at=a["last-active-at"],
                                             created_at=a["created-at"])
                   for n, a in ACTIVATIONS.items() if a["user"] == act["user"])


def cmd_get_auth_ticket(request, base):
    number, act = caller(request)
    if act is None:
        return not_signed_in(request)
    ticket = "t%s-%08x" % (number, random.getrandbits(32))
    TICKETS[ticket] = number
    expires = datetime.now(timezone.utc) + timedelta(hours=1)
    return el("auth-ticket", ticket) + el("expiration-date", expires.strftime("%Y-%m-%d %H:%M:%S"))


def cmd_get_subscriptions(request, base):
    """Nobody holds a subscription here."""
    return ""


def cmd_get_subscription_status(request, base):
    """The account's status as SubscriptionParser reads it: no subscription, no free credits, no trial; an account's
    activation is on the paid plan (subscription-type 1: it buys issues), a device's anonymous
    activation on none (0)."""
    number, act = caller(request)
    paid = act is not None and not act["device"]
    return "<account-status%s/><bundles/>" % attrs(subscription_status=0, subscription_type=1 if paid else 0,
                                                    remaining_free_credits=0, trial=0, is_free=0)


def cmd_get_bundles(request, base):
    """Bundles on offer: a month of each paid title (its issues from a month back), and its single issue (a prepaid
    issue-date list, which the payment options date with the issue ordered); none is ever bought here."""
    paid = [p for p in CATALOG["publications"] if not p["free"]]
    return "<bundles>%s</bundles><bundle-groups/>" % "".join(
        "<bundle%s><cids>%s</cids></bundle>%s" % (
            attrs(product_id=100 + i, product_name=p["title"] + " monthly", product_type="Subscription",
                  issue_date_from=-1, issue_date_from_type="m", issue_date_to=1, issue_date_to_type="m",
                  is_subscription=1, is_renewable=1, bundle_start_date=date.today().strftime("%Y%m%d"),
                  currency="$", bundle_price="%.2f" % (float(p["price"]) * 20), status=1),
            bundle_item(p, "%.2f" % (float(p["price"]) * 20)), single_issue_bundle(200 + i, p))
        for i, p in enumerate(paid))


def bundle_item(pub, price):
    """A bundle's title (NewspaperBundleInfo): its cid, its price, the date it is sold from (its latest issue), every weekday."""
    return "<item%s/>" % attrs(cid=pub["cid"], price=price, issue_date=ymd(issues_of(pub)[-1]["date"]),
                               issue_weekdays="AllDays")


def single_issue_bundle(product_id, pub):
    return "<bundle%s><cids>%s</cids></bundle>" % (
        attrs(product_id=product_id, product_name=pub["title"] + " single issue", product_type="PrepaidIssueDateList",
              issue_date_from=0, issue_date_from_type="d", issue_date_to=1, issue_date_to_type="d", is_subscription=1,
              bundle_start_date=date.today().strftime("%Y%m%d"), currency="$", bundle_price=pub["price"], status=1),
        bundle_item(pub, pub["price"]))


def cmd_get_subscriptions_list(request, base):
    """Subscription plans on offer (one month of each paid title, as get-bundles); none is ever bought here."""
    paid = [p for p in CATALOG["publications"] if not p["free"]]
    return "".join("<subscription>%s</subscription>" % (
        el("product-id", 100 + i) + el("subscription-name", p["title"] + " monthly")
        + el("price", "$%.2f" % (float(p["price"]) * 20)) + el("is-renewed", 1)) for i, p in enumerate(paid))


def cmd_get_active_user_bundles(request, base):
    return "<user-bundles/>"


def cmd_get_user_bundles_titles(request, base):
    return "<titles/>"


def cmd_nothing_bought(request, base):
    """Cancelling or changing a bundle, order or subscription: there is none, nothing was bought."""
    return error(404, "No such purchase")


def cmd_purchase_bundle(request, base):
    return error(402, "Payment was not completed")


def cmd_update_credit_card(request, base):
    """The card is kept on the account (its number masked but for the last four digits); nothing is charged."""
    number, act = caller(request)
    if act is None:
        return not_signed_in(request)
    card = {tag: find_text(request, tag, "") for tag in (
        "card-number", "card-type", "card-holder-name", "card-expiration-month", "card-expiration-year")}
    card["card-number"] = "*" * max(0, len(card["card-number"]) - 4) + card["card-number"][-4:]
    ACCOUNTS[act["user"].lower()]["card"] = card
    return el("status", "OK")


def cmd_create_order(request, base):
    """The order is recorded but never paid; its status is not the app's success text."""
    number, act = caller(request)
    if act is None:
        return not_signed_in(request)
    ORDERS[number] = {"cid": find_text(request, "CID"), "status": "PaymentDeclined"}
    return el("order-id", "o%d" % len(ORDERS)), el("status", "PaymentRequired")


def cmd_get_latest_order_status(request, base):
    number, act = caller(request)
    order = ORDERS.get(number or "")
    return "<order%s/>" % attrs(status=order["status"] if order else "None", cid=order["cid"] if order else None)


def cmd_get_messages(request, base):
    """Issues granted to this activation (free titles opened through get-issues), each delivered once;
    library open reports are acknowledged by guid."""
    number, act = caller(request)
    out = "".join("<open%s/>" % attrs(guid=o.get("guid"), status="OK") for o in request.iter("open"))
    out = "<open-reports-result>%s</open-reports-result>" % out if out else ""
    for g in GRANTED.get(number or "", []):
        if g["delivered"]:
            continue
        g["delivered"] = True
        pub, issue = find_issue(g["cid"], date.fromisoformat(g["date"]))
        out += "<message%s>%s</message>" % (
            attrs(type="newspaper", id=g["id"], sent_time=g["sent"].strftime("%d/%m/%Y %H:%M:%S")),
            el("issue-id", pub["cid"] + ymd(issue["date"])) + el("title", pub["title"])
            + el("pages", len(issue["pages"])) + el("enable-smart", "true") + el("parent-name", pub["title"])
            + el("parent-cid", pub["cid"]) + el("country", pub["country"]) + el("language", pub["languageISOCode"])
            + el("get-license-url3", "%slicense/%s/%s" % (base, pub["cid"], ymd(issue["date"])))
            + el("expiration-date", issue["date"]))
    return out


def license_xml(cid, day, base):
    """license/<cid>/<yyyyMMdd>, the get-license-url3 of a library message: the issue's activation answer
    as MyLibraryItemDownloader.requestActivation parses it (its issue id, its page list, pages as wide and
    high as the page images getimage serves by default, and where its page images are: the pages file stands
for the issue's pages, their small copies and their zooms; and where its layout and word index are)."""
    pub, issue = find_issue(cid, parse_day(day))
    if issue is None:
        return el("StatusCode", "ActivationFailed")
    pages = "".join("<Page%s/>" % attrs(PageNumber=n, PageName=n, Section="", W=300, H=420, ZoomScales=100)
                    for n in range(1, len(issue["pages"]) + 1))
    return (el("StatusCode", "OK") + el("Issue", issue_id(pub, issue)) + el("LayoutVersion", issue["version"])
            + "<DocumentInfo>%s<Pages>%s</Pages></DocumentInfo>" % (el("IsRightToLeft", "false"), pages)
            + "".join("<%s>%s</%s>" % (kind, el("Url", "%spages/%s/%s" % (base, pub["cid"], day)), kind)
                      for kind in ("ThumbnailUrlsByWidth", "ThumbnailUrlsByHeight", "ZoomUrls"))
            + "".join("<%s>%s</%s>" % (kind, el("Url", "%s%s/%s/%s" % (base, part, pub["cid"], day)), kind)
                      for kind, part in (("SmartLayoutUrls", "layout"), ("WordIndexUrls", "words"))))


def article_boxes(issue):
    """Per page, its articles each with their box on the 300x420 page: the page split into bands."""
    for n, page in enumerate(issue["pages"], 1):
        height = 400 // max(1, len(page["articles"]))
        yield n, [(art, (10, 10 + i * height, 280, height - 10)) for i, art in enumerate(page["articles"])]


def paragraphs(art):
    return [t.strip() + "." for t in art["text"].split(".") if t.strip()]


def layout_zip(cid, day):
    """layout/<cid>/<yyyyMMdd>, the issue's SmartLayoutUrls: layout.xml (pages, their articles with title,
    byline, box and text file) as app.article2.IssueLayout.load reads it, and each article's text, a paragraph a
    line; None for an unknown issue."""
    pub, issue = find_issue(cid, parse_day(day))
    if issue is None:
        return None
    rect = lambda box: " ".join(str(v) for v in box)
    out, xml = io.BytesIO(), []
    with zipfile.ZipFile(out, "w") as z:
        for n, arts in article_boxes(issue):
            xml.append('<page number="%d" name="%d" section="" rect="0 0 300 420" zoom_scales="100">' % (n, n))
            for art, box in arts:
                xml.append("<article%s>%s%s<text file=%s/><rect>%s</rect></article>" % (
                    attrs(AID=art["id"], region_id=art["id"]),
                    "<title>%s<rect>%s</rect></title>" % (el("text", art["title"]), rect(box[:3] + (20,))),
                    "<byline>%s</byline>" % el("text", art.get("author", "")), quoteattr(art["id"] + ".txt"), rect(box)))
                z.writestr(art["id"] + ".txt", "\n".join(paragraphs(art)))
            xml.append("</page>")
        z.writestr("layout.xml", "<issue%s>%s</issue>" % (
            attrs(ID=issue_id(pub, issue), title=pub["title"], language=pub["languageISOCode"], version=issue["version"]),
            "".join(xml)))
    return out.getvalue()


def word_index_zip(cid, day):
    """words/<cid>/<yyyyMMdd>, the issue's WordIndexUrls: per page <issue id>_p<n>.words.xml, each word of its
    articles' titles and texts with its box, as the reader's WordHighlightLoader reads them; None for an unknown
    issue."""
    pub, issue = find_issue(cid, parse_day(day))
    if issue is None:
        return None
    out = io.BytesIO()
    with zipfile.ZipFile(out, "w") as z:
        for n, arts in article_boxes(issue):
            words = []
            for art, (x0, y0, w, h) in arts:
                x, y = x0, y0
                for word in " ".join([art["title"]] + paragraphs(art)).split():
                    if x + 6 * len(word) > x0 + w:
                        x, y = x0, y + 14
                    words.append('<word text=%s><rect x="%d" y="%d" w="%d" h="12"/></word>' % (quoteattr(word), x, y, 6 * len(word)))
                    x += 6 * len(word) + 6
            z.writestr("%s_p%d.words.xml" % (issue_id(pub, issue), n), "<words>%s</words>" % "".join(words))
    return out.getvalue()


def pages_zip(cid, day):
    """pages/<cid>/<yyyyMMdd>: the issue's page images (p1.png, ...) in one zip, as the reader's
    app.render.PageBitmaps reads the downloaded pages file; None for an unknown issue."""
    pub, issue = find_issue(cid, parse_day(day))
    if issue is None:
        return None
    out = io.BytesIO()
    with zipfile.ZipFile(out, "w") as z:
        for n in range(1, len(issue["pages"]) + 1):
            z.writestr("p%d.png" % n, png(300, 420, "%s/%s/%d" % (pub["cid"], ymd(issue["date"]), n)))
    return out.getvalue()


def cmd_get_newspaper_radio(request, base):
    """An issue's radio (api/ResponseHandler case 2): its pages and one section of its articles, each read
    from the audio file audio/<article-id> that the stand-in serves."""
    pub, issue = find_issue(find_text(request, "cid"), parse_day(find_text(request, "issueDate")))
    if issue is None:
        return error(404, "No such issue")
    pages = "".join("<page%s/>" % attrs(page_number=n, page_name=n, page_width=300, page_height=420)
                    for n in range(1, len(issue["pages"]) + 1))
    articles = "".join("<article%s/>" % attrs(
        article_id=art["id"], article_id_long=art["id"], article_key=art["id"], title=art["title"],
        article_x=10, article_y=10, article_width=280, article_height=400,
        article_audio_url="%saudio/%s" % (base, art["id"]), user_vote=0, like_it_votes=0, hate_it_votes=0,
        page_number=n) for n, art in articles_of(pub, issue))
    return ("<issue%s/>" % attrs(free_play_duration=0, free_articles=0)
            + el("page-image-url", "%sgetimage?cid=%s&date=%s" % (base, pub["cid"], ymd(issue["date"])))
            + "<pages>%s</pages>" % pages
            + "<sections><section%s><articles>%s</articles></section></sections>" % (attrs(name=pub["title"]), articles))


def article_audio(article_id):
    """A mono 8 kHz WAV of silence as long as the article's text takes to read (15 characters a second)."""
    pub, issue, n, art = find_article(article_id)
    if art is None:
        return None
    out = io.BytesIO()
    with wave.open(out, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(1)
        w.setframerate(8000)
        w.writeframes(b"\x80" * (8000 * max(1, len(art["text"]) // 15)))
    return out.getvalue()


def cmd_delete_messages(request, base):
    """Library messages the app has received (<message-id>s): they are dropped for this activation."""
    number, act = caller(request)
    if act is None:
        return error(401, "Not signed in")
    ids = {(m.text or "").strip() for m in request.iter("message-id")}
    with LOCK:
        GRANTED[number] = [g for g in GRANTED.get(number, []) if str(g["id"]) not in ids]
    return el("error-code", 0)


def cmd_get_hotspot_status(request, base):
    """No sponsored hotspot is near (sponsorship 0: no free access), polled again in 5 minutes; both
    elements sit beside <response>, where garsanor.AppSettings reads them."""
    return "", "<account-status%s/>%s" % (attrs(sponsorship=0, mirovik_enabled=0), el("call-interval", 300))


def cmd_get_mirovik_info(request, base):
    """The sponsor of the hotspot the device is in: none here, so the messages are empty."""
    return el("brought-to-you-message") + el("sponsored-by-message") + el("mirovik-name")


def cmd_manage_gifted_access(request, base):
    """Gifted access (a gift campaign's free issues) is not given here: the answer is an error text."""
    return el("error", "No gifted access on this server")


def cmd_no_ads(request, base):
    """Ads are not served here: get-ad-plastic-bag answers no <item>s, get-google-ads-banners an
    empty <googleAds> (no <banner>s), so the app shows none."""
    return el("googleAds") if request.get("type") == "get-google-ads-banners" else ""


def cmd_ping(request, base):
    return el("error-code", 0) + el("time", datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ"))


def cmd_unregister(request, base):
    """Ends an activation of the account that the request's user name names (the device management
    screen's deauthorize, a sign-out); another account's activation stays."""
    number, act = caller(request)
    if act is not None and act["user"].lower() != (find_text(request, "authentication/user-name") or "").lower():
        return error(403, "The activation belongs to another account")
    with LOCK:
        ACTIVATIONS.pop(number or "", None)
    return el("error-code", 0)


def cmd_get_user_profile(request, base):
    """The signed-in account's profile as UserInfoModel's parser reads it (account-status attributes,
    account-number)."""
    number, act = caller(request)
    account = ACCOUNTS.get(act["user"].lower()) if act else None
    if account is None:
        return not_signed_in(request)
    return "<account-status%s/>" % attrs(**{
        "first-name": account["first-name"], "last-name": account["last-name"], "user-name": account["user-name"],
        "logon-name": account["user-name"], "profile-photo-url": base + "img/profile/%d.png" % account["account-number"],
        "user-registered-country": "", "show-print-subscriber-phone": 0}) + el("account-number", account["account-number"])


COMMANDS = {
    "get-newspaper-radio": cmd_get_newspaper_radio,
    "get-base-urls": cmd_get_base_urls,
    "get-config": cmd_get_config,
    "get-service-info": cmd_get_service_info,
    "get-titles": cmd_get_titles,
    "get-titles-view": cmd_get_titles,
    "get-issues": cmd_get_issues_with_receipt,
    "get-issue-dates": cmd_get_issue_dates,
    "get-multiple-issue-dates": cmd_get_multiple_issue_dates,
    "renew-download-license": cmd_renew_download_license,
    "get-active-user-bundles": cmd_get_active_user_bundles,
    "get-user-bundles-titles": cmd_get_user_bundles_titles,
    "cancel-bundle": cmd_nothing_bought,
    "delete-order": cmd_nothing_bought,
    "change-user-subscription": cmd_nothing_bought,
    "get-latest-issue-info": cmd_get_latest_issue_info,
    "get-issue-info": cmd_get_issue_info,
    "get-thumbnail-urls": cmd_get_thumbnail_urls,
    "get-images-url": cmd_get_images_url,
    "get-subscriptions": cmd_get_subscriptions,
    "get-subscription-status": cmd_get_subscription_status,
    "get-activations": cmd_get_activations,
    "register-device": lambda r, b: sign_in(r, b, True),
    "universal-register": lambda r, b: sign_in(r, b, False),
    "register-by-key": lambda r, b: register_by_key(r, b),
    "sign-up": register_account,
    "register-account": register_account,
    "get-auth-ticket": cmd_get_auth_ticket,
    "get-bundles": cmd_get_bundles,
    "get-subscriptions-list": cmd_get_subscriptions_list,
    "purchase-bundle": cmd_purchase_bundle,
    "create-order2": cmd_create_order,
    "update-credit-card": cmd_update_credit_card,
    "get-latest-order-status": cmd_get_latest_order_status,
    "get-messages": cmd_get_messages,
    "delete-messages": cmd_delete_messages,
    "ping": cmd_ping,
    "get-ad-plastic-bag": cmd_no_ads,
    "get-google-ads-banners": cmd_no_ads,
    "manage-gifted-access": cmd_manage_gifted_access,
    "get-hotspot-status": cmd_get_hotspot_status,
    "get-mirovik-info": cmd_get_mirovik_info,
    "unregister": cmd_unregister,
    "get-user-profile": cmd_get_user_profile,
}


def register_by_key(request, base):
    """Signs a device in with an auth ticket handed out by get-auth-ticket."""
    number = TICKETS.get(find_text(request, "authentication/ticket-key") or "")
    act = ACTIVATIONS.get(number or "")
    if act is None:
        return error(401, "Invalid ticket")
    account = ACCOUNTS.get(act["user"].lower())
    new = new_activation(act["user"], find_text(request, "client-name"),
                         find_text(request, "authentication/client-number"))
    return service_reply(base, new, act["user"], account, request)


def answer_xml(body, base):
    try:
        root = ElementTree.fromstring(body)
    except ElementTree.ParseError as ex:
        return "<nd><response>%s</response></nd>" % error(400, "Malformed request: %s" % ex)
    request = root.find("request")
    kind = request.get("type") if request is not None else None
    handler = COMMANDS.get(kind)
    if handler is None:
        inner = error(400, "Unknown command %s" % kind)
    else:
        inner = handler(request, base)
    # A handler may also give elements that the app reads next to <response> (e.g. create-order2's status).
    inner, outer = inner if isinstance(inner, tuple) else (inner, "")
    return "<?xml version='1.0' encoding='UTF-8'?><nd><response>%s</response>%s</nd>" % (inner, outer)


# ---------------------------------------------------------------- REST

def activation_of_token(headers):
    """The activation (number, record) behind a request's Bearer token, or (None, None)."""
    auth = headers.get("Authorization", "")
    number = TICKETS.get(auth[7:] if auth.startswith("Bearer ") else "")
    return number, ACTIVATIONS.get(number or "")


def account_of_token(headers):
    number, act = activation_of_token(headers)
    return ACCOUNTS.get(act["user"].lower()) if act else None


def publication_json(pub, base):
    latest = issues_of(pub)[-1]
    return {"cid": pub["cid"], "title": pub["title"], "type": pub["type"], "countryISOCode": pub["country"],
            "country": CATALOG["countries"][pub["country"]]["name"], "languageISOCode": pub["languageISOCode"],
            "language": pub["language"], "schedule": pub["schedule"], "isFree": pub["free"], "rank": pub["rate"],
            "latestIssueDate": latest["date"] + "T00:00:00", "issueVersion": latest["version"],
            "categories": pub["categories"], "slug": pub["cid"],
            "thumbnailUrl": "%simg/%s/%s/1.png" % (base, pub["cid"], ymd(latest["date"]))}


def rest_publications(query, base, account):
    q = query.get("q", [""])[0].lower()
    pubs = [p for p in CATALOG["publications"] if q in p["title"].lower() or q == p["cid"]]
    for key, field in (("countries", "country"), ("languages", "languageISOCode")):
        wanted = [v.lower() for v in ",".join(query.get(key, [])).split(",") if v]
        if wanted:
            pubs = [p for p in pubs if p[field] in wanted]
    if "rank" in query.get("orderBy", [""])[0]:
        pubs.sort(key=lambda p: -p["rate"])
    offset = int(query.get("offset", ["0"])[0] or 0)
    limit = int(query.get("limit", ["0"])[0] or 0)
    page = pubs[offset:offset + limit] if limit > 0 else pubs[offset:]
    return {"TotalCount": len(pubs), "Items": [publication_json(p, base) for p in page]}


def issue_id(pub, issue):
    """The issue id the app composes (app.article2.Issue): cid, yyyyMMdd, then fixed parts."""
    return "%s%s00000000001001" % (pub["cid"], ymd(issue["date"]))


def article_json(pub, issue, page, art, base):
    """One article as app.article.parsing.ArticleParser.parseArticle reads it."""
    posts = [p for p in COMMENTS.get(art["id"], []) if not p["IsDeleted"]]
    paragraphs = [t.strip() + "." for t in art["text"].split(".") if t.strip()]
    return {"Id": art["id"], "ArticleId": art["id"], "ArticleType": 1 if pub["free"] else 0,
            "Title": {"Text": art["title"], "Role": "title"}, "Byline": {"Text": art.get("author", ""), "Role": "byline"},
            "Uid": "%sarticle/%s" % (base, art["id"]),
            "Issue": {"Id": issue_id(pub, issue), "Title": pub["title"], "CID": pub["cid"],
                      "Language": pub["languageISOCode"]},
            "Blocks": [{"Text": t, "Role": "text"} for t in paragraphs], "Images": article_images(art),
            "Videos": article_videos(art, base),
            "Rate": float(pub["rate"]), "LikeItVotes": 0, "HateItVotes": 0, "CurrentUserVote": 0,
            "PostsCount": len(posts), "SimilarsCount": 0, "Page": page, "PageName": str(page),
            "Section": "News", "Language": pub["languageISOCode"], "Classification": {"Tags": article_tags(pub)}}


def article_tags(pub):
    """An article's tags (ArticleParser.parseClassificationTags): its publication's categories, as the interests
    number them, under their display names."""
    ids = {i["name"]: i["id"] for i in interests()}
    cats = {c["name"]: c for c in CATALOG["categories"]}
    return [{"Id": ids[c], "DisplayName": cats[c]["display-name"], "Weight": 1.0} for c in pub["categories"]]


def image_size(key):
    """Width and height of a placeholder image in data/images, from its PNG header."""
    with open(os.path.join(DATA_DIR, "images", key + ".png"), "rb") as f:
        return dict(zip(("Width", "Height"), struct.unpack(">II", f.read(24)[16:])))


def article_images(art):
    """An article's images as app.article2.ArticleImage.ArticleParser reads them: a text Id is the region key, which the
    app sends to getimage (ArticleImage.getUrl)."""
    return [dict(image_size(i["key"]), Id=i["key"], Title=i["caption"]) for i in art.get("images", [])]


def article_videos(art, base):
    """An article's videos as app.article2.MediaInfo reads them: the link and the thumbnail's address."""
    return [dict(image_size(v["key"]), Url=v["url"], ThumbnailUrl=base + "getimage?regionKey=" + v["key"])
            for v in art.get("videos", [])]


def rest_get_items(query, base, account):
    ids = [i for i in ",".join(query.get("articles", [])).split(",") if i]
    language = query.get("language", [None])[0]
    items = []
    for article_id in ids:
        pub, issue, page, art = find_article(article_id)
        if art is not None:
            items.append(translated(article_json(pub, issue, page, art, base), language))
    return {"Articles": items, "Pages": []}


def translation_config():
    """Client config's "translation" (resources.TranslationLanguages): the publications' languages, each
    translatable into the others."""
    names = {p["languageISOCode"]: p["language"] for p in PUBS.values()}
    return {"enable": True, "languages": {code: {"name": name, "pairs": sorted(set(names) - {code})}
                                          for code, name in names.items()}}


def translated(article, language):
    """The article asked for in another language: the stand-in translates nothing, it marks each text with
    the language's code ("[fr] ...") and names the language, the original one as OriginalLanguage."""
    if not language or language == article["Language"]:
        return article
    for part in [article["Title"]] + article["Blocks"]:
        part["Text"] = "[%s] %s" % (language, part["Text"])
    return dict(article, Language=language, OriginalLanguage=article["Language"])


def rest_feed(query):
    """A news feed page (LatestNewsFeed): the articles of the newest issues first, as ids of type 1
    (the app fetches their text from articles/GetItems); the token is the offset of the next page."""
    arts = sorted(((issue["date"], art["id"]) for pub in PUBS.values() for issue in pub["issues"]
                   for n, art in articles_of(pub, issue)), reverse=True)
    start = int((query.get("token") or ["0"])[0] or 0)
    limit = max(1, int((query.get("limit") or ["18"])[0] or 18))
    page = arts[start:start + limit]
    return {"items": [{"id": article_id, "type": 1} for day, article_id in page],
            "meta": {"lastToken": str(start + limit) if start + limit < len(arts) else None}}


def rest_category_feed(path, query):
    """v1/categories/NAME/feed/items?offset=&limit= (CategoryFeed, NAME a tag's name): the articles of the
    publications in that category, newest issues first, as ids of type 1 (their text comes from articles/GetItems)."""
    name = unquote(path.split("/")[2]).lower()
    cids = {p["cid"] for p in PUBS.values() for c in CATALOG["categories"]
            if c["name"] in p["categories"] and name in (c["name"], c["display-name"].lower())}
    arts = sorted(((issue["date"], art["id"]) for cid in cids for issue in PUBS[cid]["issues"]
                   for n, art in articles_of(PUBS[cid], issue)), reverse=True)
    offset = int((query.get("offset") or ["0"])[0] or 0)
    limit = max(1, int((query.get("limit") or ["20"])[0] or 20))
    return {"items": [{"id": article_id, "type": 1} for day, article_id in arts[offset:offset + limit]]}


def thread_json(article_id, account):
    pub, issue, page, art = find_article(article_id)
    posts = COMMENTS.get(article_id, [])
    number = account["account-number"] if account else None
    votes = ARTICLE_VOTES.get(article_id, {})
    return {"ArticleId": article_id, "ArticleTitle": art["title"] if art else "",
            "IssueId": issue_id(pub, issue) if pub else None,
            "LikeItVotes": sum(1 for v in votes.values() if v > 0), "HateItVotes": sum(1 for v in votes.values() if v < 0),
            "CurrentArticleVote": votes.get(str(number)) if number else None, "PostsCount": len(posts),
            "Posts": [dict({k: v for k, v in p.items() if k not in ("Votes", "Reports")}, CurrentVote=p["Votes"].get(str(number)) if number else None,
                           LikeItVotes=sum(1 for v in p["Votes"].values() if v > 0),
                           HateItVotes=sum(1 for v in p["Votes"].values() if v < 0)) for p in posts]}


def new_post(account, text, parent="0", subject=""):
    return {"PostId": str(next(SERIALS)), "ParentPostId": parent, "RawText": text, "CommentKey": None,
            "Subject": subject, "IsDeleted": False,
            "UserAccountNumber": account["account-number"],
            "UserProfile": {"AccountNumber": account["account-number"], "Nickname": account["nickname"],
                            "ProfileName": account["nickname"], "ProfileId": str(account["account-number"]),
                            "PhotoUrl": "", "IsCurrentUser": True, "IsProfilePrivate": False,
                            "FollowedByCurrentUser": False, "Location": ""},
            "PostTimeStamp": int(time.time() * 1000), "Votes": {}, "Artifacts": []}


def seed_comments():
    """Comments that other readers left (data/comments.json): article id -> [{account-number, nickname, text}]."""
    for article_id, posts in load("comments.json").items():
        COMMENTS[article_id] = [new_post(p, p["text"]) for p in posts]


def rest_comments(action, query, form, account, body=b""):
    article_id = (form.get("articleId") or query.get("articleid") or query.get("articleId") or [""])[0]
    if action == "GetArticleThread":
        return 200, thread_json(article_id, account)
    if account is None:
        return 401, {"Message": "Sign in to comment"}
    if action in ("VoteForPost", "VoteForArticle"):
        return comment_vote(action, article_id, query, account)
    posts = COMMENTS.setdefault(article_id, [])
    if action == "DeleteComment":
        post_id = form.get("postId", [""])[0]
        for p in posts:
            if p["PostId"] == post_id and p["UserAccountNumber"] == account["account-number"]:
                p["IsDeleted"] = True
        return 200, {"Status": "OK"}
    if action == "AbuseReport":
        return abuse_report(json.loads(body or b"{}"))
    text = form.get("text", [""])[0]
    if not text.strip():
        return 400, {"Message": "Empty comment"}
    with LOCK:
        if action == "EditComment":
            # An edit names the edited post as its parentPostId; only its author may change it.
            for p in posts:
                if p["PostId"] == form.get("parentPostId", [""])[0] and p["UserAccountNumber"] == account["account-number"]:
                    p["RawText"] = text
        else:
            posts.append(new_post(account, text, form.get("parentPostId", ["0"])[0], form.get("subject", [""])[0]))
    return 200, {"comments": thread_json(article_id, account)}


def abuse_report(report):
    """A report sent as a JSON body (commentId, articleId, action: the reason): kept on the reported post."""
    for p in COMMENTS.get(report.get("articleId"), []):
        if p["PostId"] == report.get("commentId") and report.get("action"):
            p.setdefault("Reports", []).append(report["action"])
            return 200, {"Status": "OK"}
    return 404, {"Message": "No such comment"}


def comment_vote(action, article_id, query, account):
    """A vote sent as query parameters: on a post (postId, found in any thread) or on an article (articleId)."""
    arg = lambda k: (query.get(k) or [""])[0]
    vote = 1 if arg("vote") == "1" else -1
    with LOCK:
        if action == "VoteForArticle":
            ARTICLE_VOTES.setdefault(article_id, {})[str(account["account-number"])] = vote
            return 200, thread_json(article_id, account)
        for article, posts in COMMENTS.items():
            for p in posts:
                if p["PostId"] == arg("postId"):
                    p["Votes"][str(account["account-number"])] = vote
                    return 200, thread_json(article, account)
    return 404, {"Message": "No such post"}


def direct_link(article_id, base):
    """An article's link to share (ArticleShareHelper.createBookmark reads its url)."""
    art = find_article(article_id)[3]
    return (200, {"url": base + "a/" + article_id}) if art else (404, {"Message": "No such article"})


def collections_of(account):
    """An account's collections; "all" and "readlater" always exist (type 1; the account's own are type 2)."""
    return COLLECTIONS.setdefault(account["account-number"], {
        "all": {"name": "all", "isPublic": False, "type": 1, "articles": []},
        "readlater": {"name": "readlater", "isPublic": False, "type": 1, "articles": []}})


def collection_json(key, c):
    return {"id": key, "name": c["name"], "isPublic": c["isPublic"], "type": c["type"],
            "contentCount": str(len(c["articles"]))}


def rest_collections(method, path, body, account):
    """collections/ (list, create), collections/ID/ (rename, delete), v1/articles/ID/collections/
    (GET: the article's collections; PUT: put it in collections; DELETE: take it out of all),
    user/NAME/collections (public ones)."""
    parts = [p for p in path.split("/") if p]
    if parts[0] == "user":
        owner = ACCOUNTS.get(parts[1].lower()) or next(
            (a for a in ACCOUNTS.values() if a["nickname"] == parts[1]), None)
        if owner is None:
            return 404, {"Message": "No such user"}
        return 200, {"items": [collection_json(k, c) for k, c in collections_of(owner).items() if c["isPublic"]]}
    if account is None:
        return 401, {"Message": "Not signed in"}
    mine = collections_of(account)
    data = json.loads(body or b"{}") if body else {}
    if parts[0] == "v1":
        article_id = parts[2]
        wanted = {c.get("id") for c in data.get("collections", [])} if method == "PUT" else set()
        for key, c in (mine.items() if method in ("PUT", "DELETE") else ()):
            if key in wanted or (wanted and key == "all"):
                c["articles"] += [] if article_id in c["articles"] else [article_id]
            elif article_id in c["articles"]:
                c["articles"].remove(article_id)
        return 200, {"collections": [collection_json(k, c) for k, c in mine.items() if article_id in c["articles"]]}
    if len(parts) == 1:
        if method == "POST":
            name = (data.get("name") or "").strip()
            if not name:
                return 400, {"Message": "A name is required"}
            key = "c%d" % next(SERIALS)
            mine[key] = {"name": name, "isPublic": bool(data.get("isPublic")), "type": 2, "articles": []}
            return 200, collection_json(key, mine[key])
        return 200, {"items": [collection_json(k, c) for k, c in mine.items()]}
    key = parts[1]
    if key not in mine:
        return 404, {"Message": "No such collection"}
    if mine[key]["type"] != 2 and method in ("PUT", "DELETE"):
        return 403, {"Message": "A built-in collection can't be changed"}
    if method == "DELETE":
        mine.pop(key)
        return 200, {"Status": "Deleted"}
    if method == "PUT":
        mine[key].update(name=data.get("name", mine[key]["name"]), isPublic=bool(data.get("isPublic")))
    return 200, collection_json(key, mine[key])


def saved_items(path, query, account):
    """users/NUMBER/collections/ID/items (BookmarksFeed): the collection's articles, newest saved first, as ids
    of type 1; another account's only when public (else none). The token is the offset of the next page; past the end the page is empty."""
    parts = path.split("/")
    owner = next((a for a in ACCOUNTS.values() if str(a["account-number"]) == parts[1]), None)
    c = collections_of(owner).get(parts[3]) if owner else None
    if c is None or (not c["isPublic"] and (account or {}).get("account-number") != owner["account-number"]):
        c = {"articles": []}
    start = int((query.get("startToken") or ["0"])[0] or 0)
    limit = max(1, int((query.get("limit") or ["18"])[0] or 18))
    ids = list(reversed(c["articles"]))[start:start + limit]
    return 200, {"Items": [{"id": i, "type": 1} for i in ids], "Meta": {"LastToken": str(start + len(ids))}}


def rest_account(account):
    if account is None:
        return 401, {"Message": "Not signed in"}
    return 200, {"AccountNumber": account["account-number"], "UserName": account["user-name"],
                 "FirstName": account["first-name"], "LastName": account["last-name"],
                 "Nickname": account["nickname"], "Email": account["user-name"], "IsSubscriber": False}


def rest_account_part(part, body, account):
    """v1/accounts/current/PART as UserInfo reads it (lower camel keys): the profile (names, nickname,
    e-mail, photo, last password change), the e-mail consents (notificationsettings); a JSON body
    changes them (profile, email, notificationsettings) or the password, which needs the current one."""
    if account is None:
        return 401, {"Message": "Not signed in"}
    data = json.loads(body) if body and body.lstrip().startswith(b"{") else {}
    with LOCK:
        if part == "password" and data:
            if data.get("currentPassword") != account["password"]:
                return 400, {"Message": "The current password is wrong."}
            if not data.get("newPassword"):
                return 400, {"Message": "The new password is empty."}
            account.update(password=data["newPassword"], passwordChanged=date.today().isoformat())
        elif part == "profile" and data:
            account.update({"first-name": data.get("firstName", account["first-name"]),
                            "last-name": data.get("lastName", account["last-name"]),
                            "nickname": data.get("nickname", account["nickname"])})
        elif part == "email" and data.get("email"):
            account["email"] = data["email"]
        elif part == "notificationsettings" and data:
            account["consents"] = {k: bool(data.get(k)) for k in ("enablePromotional", "enableNewsDigest")}
    if part == "notificationsettings":
        return 200, account.get("consents", {"enablePromotional": False, "enableNewsDigest": False})
    return 200, {"email": account.get("email", account["user-name"]), "firstName": account["first-name"],
                 "lastName": account["last-name"], "nickname": account["nickname"], "photoUrl": "",
                 "lastPasswordChangeDate": account.get("passwordChanged", "2020-01-01")}


def rest_upload_photo(query, body, headers):
    """social/UploadPhoto?accessToken=TICKET: a multipart POST whose PhotoFile part becomes the
    account's profile photo, served at img/profile/NUMBER.png."""
    number = TICKETS.get(query.get("accessToken", [""])[0])
    act = ACTIVATIONS.get(number or "")
    account = ACCOUNTS.get(act["user"].lower()) if act else None
    if account is None:
        return 401, {"Message": "Not signed in"}
    boundary = headers.get("Content-Type", "").partition("boundary=")[2].strip('"').encode()
    for part in body.split(b"--" + boundary) if boundary else []:
        head, _, data = part.partition(b"\r\n\r\n")
        if b'name="PhotoFile"' in head:
            PHOTOS[account["account-number"]] = data[:-2] if data.endswith(b"\r\n") else data
            return 200, {"Status": "Uploaded"}
    return 400, {"Message": "No PhotoFile part"}


def issue_of_id(issue_id):
    """The publication and issue of an issue id as issue_id() composes it (cid, yyyyMMdd, fixed parts)."""
    for pub in PUBS.values():
        if (issue_id or "").lower().startswith(pub["cid"]):
            day = issue_id[len(pub["cid"]):len(pub["cid"]) + 8]
            for issue in pub["issues"]:
                if ymd(issue["date"]) == day:
                    return pub, issue
    return None, None


def rest_pages_metadata(query):
    """articles/GetPagesMetadata?issue=ID[&pages=1,2]: per page, its articles' comment counts and
    votes, as MyLibraryItem.updateArticleStats reads them (an article's region is its id here)."""
    pub, issue = issue_of_id((query.get("issue") or [""])[0])
    if issue is None:
        return 404, {"Message": "No such issue"}
    wanted = {int(n) for n in ",".join(query.get("pages", [])).split(",") if n.strip().isdigit()}
    pages = []
    for n, page in enumerate(issue["pages"], 1):
        if wanted and n not in wanted:
            continue
        pages.append({"PageNumber": n, "Articles": [
            {"RegionId": a["id"], "ArticleId": a["id"], "LikeIt": 0, "HateIt": 0,
             "Comments": sum(1 for p in COMMENTS.get(a["id"], []) if not p["IsDeleted"])}
            for a in page["articles"]]})
    return 200, pages


def profile_json(account):
    """The signed-in account's social profile (UserInfo reads ProfileId and EnAccountNumber)."""
    number = account["account-number"]
    return {"ProfileId": str(number), "EnAccountNumber": str(number), "Nickname": account["nickname"],
            "ProfileName": account["nickname"], "PhotoUrl": "", "IsCurrentUser": True,
            "IsProfilePrivate": False, "FollowedByCurrentUser": False, "Location": ""}


def latest_read_issues(account, acts=None):
    """user/getlatestreadissues: the newest issue of each title the account's devices (or a device's
    own activation, acts) opened, newest first, as ServiceResultMapper kind 6 reads it (cid, d; no
    thumbnail size: w and h null)."""
    acts = acts or {n for n, a in ACTIVATIONS.items() if a["user"].lower() == account["user-name"].lower()}
    newest = {}
    for number in acts:
        for g in GRANTED.get(number, []):
            newest[g["cid"]] = max(newest.get(g["cid"], ""), g["date"])
    return [{"cid": cid, "w": None, "h": None, "d": d}
            for cid, d in sorted(newest.items(), key=lambda kv: kv[1], reverse=True)]


def interests():
    """The interests (personalization tags): the publications' categories, numbered by name."""
    names = sorted({c for p in PUBS.values() for c in p["categories"]})
    return [{"id": i, "name": n, "description": "%d publications" % sum(1 for p in PUBS.values() if n in p["categories"]),
             "imageId": None} for i, n in enumerate(names, 1)]


def rest_personalization(path, query, body):
    """tags/search?query=&offset=&limit= (names containing the query), tags/recommend (POST limit,
    selectedTags, displayedTags: the tags not yet chosen or shown), user/tags (none followed here)."""
    tags = interests()
    if path.endswith("tags/search"):
        q = (query.get("query") or [""])[0].lower()
        offset = int((query.get("offset") or ["0"])[0] or 0)
        limit = int((query.get("limit") or ["20"])[0] or 20)
        return 200, [t for t in tags if q in t["name"].lower()][offset:offset + limit]
    if path.endswith("tags/recommend"):
        data = json.loads(body or b"{}") if body else {}
        seen = set(data.get("selectedTags") or []) | set(data.get("displayedTags") or [])
        return 200, [t for t in tags if t["id"] not in seen][:int(data.get("limit") or len(tags))]
    return 200, []


SEARCHES = {}      # (account number, search area) -> patterns asked for, newest first


def rest_fts(action, query, account):
    """fts/GetRecommendation?pattern=&rowCount= (publication and article titles containing the
    pattern, as strings), fts/GetHistory?SearchArea=&pattern=&rowCount= (the account's earlier
    patterns in that area that contain it; a signed-in GetRecommendation pattern counts as a search of
    area 0), fts/RemoveHistory?SearchArea= (forgets them), fts/SearchArticles?pattern=&rowCount=&offset=&SortOrder=
    (the articles whose title or text contains the pattern, as {"Items": [{"RegionId": id}]})."""
    arg = lambda k, d="": (query.get(k) or [d])[0]
    pattern = arg("pattern").strip().lower()
    rows = int(arg("rowCount", "10") or 10)
    area = (account["account-number"] if account else None, arg("SearchArea", "0"))
    if action == "RemoveHistory":
        SEARCHES.pop(area, None)
        return 200, {"Status": "OK"}
    if action == "GetHistory":
        return 200, [p for p in SEARCHES.get(area, []) if pattern in p][:rows]
    if action == "SearchArticles":
        # The older article search: matching article ids as regions, newest issue first unless
        # SortOrder is Relevance (title order), one page of rowCount from offset.
        found = [(i["date"], a) for p in PUBS.values() for i in p["issues"]
                 for _, a in articles_of(p, i) if pattern and pattern in (a["title"] + " " + a.get("text", "")).lower()]
        if arg("SortOrder", "Date") == "Relevance":
            found.sort(key=lambda f: f[1]["title"].lower())
        else:
            found.sort(key=lambda f: f[0], reverse=True)
        start = int(arg("offset", "0") or 0)
        return 200, {"Items": [{"RegionId": a["id"]} for _, a in found[start:start + rows]]}
    titles = [p["title"] for p in PUBS.values()] + [a["title"] for p in PUBS.values()
                                                    for i in p["issues"] for _, a in articles_of(p, i)]
    if account is not None and pattern:
        with LOCK:
            done = SEARCHES.setdefault((account["account-number"], "0"), [])
            if pattern in done:
                done.remove(pattern)
            done.insert(0, pattern)
    return 200, [t for t in dict.fromkeys(titles) if pattern in t.lower()][:rows]


def answer_rest(method, path, query, body, headers, base):
    account = account_of_token(headers)
    form = parse_qs(body.decode("utf-8", "replace")) if body and not body.lstrip().startswith(b"{") else {}
    if path.startswith("articlecomments/"):
        return rest_comments(path.split("/", 1)[1].strip("/"), query, form, account, body)
    if path.rstrip("/") == "catalog/publications":
        return 200, rest_publications(query, base, account)
    if path.startswith("catalog/publications/"):
        pub = PUBS.get(path.rsplit("/", 1)[-1].lower())
        return (200, publication_json(pub, base)) if pub else (404, {"Message": "No such publication"})
    if path.startswith("fts/"):
        return rest_fts(path.split("/", 1)[1].strip("/"), query, account)
    if path == "articles/GetPagesMetadata":
        return rest_pages_metadata(query)
    if path.startswith("personalization/v1/"):
        return rest_personalization(path, query, body)
    if path.rstrip("/") == "auth":
        # The REST token for an auth ticket (AuthService.getAuthToken): the ticket itself serves as the token.
        ticket = query.get("ticket", [""])[0]
        return (200, {"Token": ticket, "ExpiresIn": 3600}) if ticket in TICKETS else (401, {"Message": "Invalid ticket"})
    if path == "social/profiles/current" and account is None:
        # A device's own (anonymous) activation has a profile too, with no name.
        number, act = activation_of_token(headers)
        if act is not None and act["device"]:
            return 200, {"ProfileId": number, "EnAccountNumber": "", "Nickname": "", "ProfileName": "", "PhotoUrl": "",
                         "IsCurrentUser": True, "IsProfilePrivate": False, "FollowedByCurrentUser": False, "Location": ""}
    if path == "user/getlatestreadissues" and account is None and activation_of_token(headers)[1] is not None:
        return 200, latest_read_issues(None, {activation_of_token(headers)[0]})
    if path in ("social/profiles/current", "user/getlatestreadissues"):
        if account is None:
            return 401, {"Message": "Not signed in"}
        return 200, profile_json(account) if path.startswith("social") else latest_read_issues(account)
    if path == "social/UploadPhoto":
        return rest_upload_photo(query, body, headers)
    if path.startswith("v1/publications/feed/"):
        return 200, rest_feed(query)
    if path == "articles/GetItems":
        return 200, rest_get_items(query, base, account)
    if path.startswith("v1/categories/") and path.endswith("/feed/items"):
        return 200, rest_category_feed(path, query)
    if path.startswith("v1/accounts/current"):
        if method == "DELETE" and account is not None:
            # Closing the account ends its activations and tickets too.
            with LOCK:
                ACCOUNTS.pop(account["user-name"].lower(), None)
                gone = [n for n, a in ACTIVATIONS.items() if a["user"].lower() == account["user-name"].lower()]
                for n in gone:
                    ACTIVATIONS.pop(n)
                for t in [t for t, n in TICKETS.items() if n in gone]:
                    TICKETS.pop(t)
            return 200, {"Status": "Deleted"}
        if path.count("/") == 3:
            return rest_account_part(path.rsplit("/", 1)[1], body, account)
        return rest_account(account)
    if path.startswith("catalog/v1/documents/"):
        pub = PUBS.get(path.rstrip("/").rsplit("/", 1)[-1].lower())
        return (200, document_json(pub)) if pub and pub["type"] == "Document" else (404, {"Message": "No such document"})
    if path.split("/")[-1] == "config":
        return 200, rest_config(base)
    if path == "v1/clientconfig":
        return 200, {"ServiceName": SERVICE["name"], "ImagesUrl": base + "img/", "RestUrl": base,
                     "Countries": sorted(CATALOG["countries"]),
                     "Languages": sorted({p["languageISOCode"] for p in PUBS.values()}),
                     "translation": translation_config(),
                     # Outside sign-in systems (ExternalSystemRepository reads these lists): Twitter on the sign-in screen.
                     "ui": {"signIn": {"externalSystems": [{"name": "twitter", "isPrimary": False}]},
                            "manageAccount": {"externalSystems": []}}}
    if path == "auth/RecoverPassword":
        email = (form.get("email") or query.get("email") or [""])[0].lower()
        return (200, {"Status": "Sent"}) if email in ACCOUNTS else (404, {"Message": "Unknown e-mail"})
    if path.startswith("v1/purchase/") or path.startswith("v1/licenses/"):
        return 200, {"Items": [], "Paid": False}
    if path.startswith("v1/articles/") and path.rstrip("/").endswith("/directlink"):
        return direct_link(path.split("/")[2], base)
    if path.startswith("users/") and path.endswith("/items"):
        return saved_items(path, query, account)
    if path.startswith("collections") or path.startswith("user/") or (
            path.startswith("v1/articles/") and path.rstrip("/").endswith("/collections")):
        return rest_collections(method, path, body, account)
    return 404, {"Message": "Not served by the stand-in: " + path}


# ---------------------------------------------------------------- documents

PAGE_SIZE = (612, 792)  # a document page's size in points (US Letter)


def document_json(pub):
    """A catalog entry of type Document as the catalog's document request gives it (publications.model.Document):
    one PDF format, its file's id on the image server and its pages' sizes."""
    pages = issues_of(pub)[-1]["pages"]
    return {"id": pub["cid"], "title": pub["title"], "language": pub["languageISOCode"], "readingDirection": "LTR",
            "ownerId": None, "thumbnail": {"width": 600, "height": 840, "imageId": pub["cid"] + "-cover"},
            "formats": [{"contentType": "application/pdf", "contentId": pub["cid"] + ".pdf",
                         "contentLength": len(document_pdf(pub)),
                         "pages": [{"pageNumber": n + 1, "width": PAGE_SIZE[0], "height": PAGE_SIZE[1],
                                    "imageId": None, "elements": []} for n in range(len(pages))]}]}


def document_pdf(pub):
    """The document's file: a plain PDF of blank pages, one per page of its issue."""
    count = len(issues_of(pub)[-1]["pages"])
    objects = ["<< /Type /Catalog /Pages 2 0 R >>",
               "<< /Type /Pages /Kids [%s] /Count %d >>" % (" ".join("%d 0 R" % (3 + n) for n in range(count)), count)]
    objects += ["<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %d %d] >>" % PAGE_SIZE for _ in range(count)]
    out, offsets = b"%PDF-1.4\n", []
    for n, body in enumerate(objects):
        offsets.append(len(out))
        out += b"%d 0 obj\n%s\nendobj\n" % (n + 1, body.encode("ascii"))
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)
    out += b"".join(b"%010d 00000 n \n" % o for o in offsets)
    return out + b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)


def image_server(name):
    """The image server the service's config names (imageServer.download.url): a document's file by its
    content id, else a placeholder image for the image id."""
    pub = PUBS.get(name[:-len(".pdf")]) if name.endswith(".pdf") else None
    if pub is not None and pub["type"] == "Document":
        return "application/pdf", document_pdf(pub)
    return "image/png", png(60, 84, name)


def rest_config(base):
    """The service's config (REST "config", read into app.social.ConfigHolder): where its image server is."""
    return {"config": {"imageServer": {"download": {"url": base + "imageserver/"}}}}


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def base(self):
        # The root this request was sent to, as seen by the client (no fixed address).
        return "http://%s/" % self.headers.get("Host", "%s:%d" % self.server.server_address[:2])

    def send(self, status, ctype, data):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def handle_any(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        url = urlsplit(self.path)
        path = url.path.lstrip("/")
        if body.lstrip().startswith(b"<"):
            self.send(200, "text/xml; charset=utf-8", answer_xml(body, self.base()).encode("utf-8"))
            return
        parts = path.split("/")
        if len(parts) == 3 and parts[:2] == ["img", "profile"]:
            # An account's profile photo: the one uploaded, else none (the app shows its placeholder).
            name = parts[2].split(".")[0]
            photo = PHOTOS.get(int(name)) if name.isdigit() else None
            self.send(200 if photo else 404, "image/jpeg" if photo else "text/plain", photo or b"no photo")
            return
        if len(parts) >= 4 and parts[0] == "img" and parts[-1].endswith(".png"):
            self.send(200, "image/png", png(60, 84, "/".join(parts[1:])))
            return
        if len(parts) == 3 and parts[0] == "license":
            body = '<ActivationResponse xmlns="http://tempuri.org/">%s</ActivationResponse>' % license_xml(parts[1], parts[2], self.base())
            self.send(200, "text/xml; charset=utf-8", body.encode("utf-8"))
            return
        if len(parts) == 3 and parts[0] in ("pages", "layout", "words"):
            data = {"pages": pages_zip, "layout": layout_zip, "words": word_index_zip}[parts[0]](parts[1], parts[2])
            self.send(200 if data else 404, "application/zip" if data else "text/plain", data or b"no such issue")
            return
        if len(parts) == 2 and parts[0] == "audio":
            data = article_audio(parts[1])
            self.send(200 if data else 404, "audio/wav" if data else "text/plain", data or b"no such article")
            return
        if path.endswith("getimage") and "regionKey" in parse_qs(url.query):
            self.send_region_image(parse_qs(url.query)["regionKey"][0])
            return
        if len(parts) >= 2 and parts[-2] == "imageserver":
            self.send(200, *image_server(parts[-1]))
            return
        if path.endswith("getimage"):
            self.send_page_image(parse_qs(url.query))
            return
        # REST paths may sit under a prefix (e.g. services/); match them by their known heads.
        heads = [path.find(h) for h in ("articlecomments/", "catalog/", "articles/", "v1/", "auth/", "users/", "collections", "user/", "personalization/", "social/", "fts/")]
        if any(i >= 0 for i in heads):
            path = path[min(i for i in heads if i >= 0):]
        status, payload = answer_rest(self.command, path, parse_qs(url.query), body, self.headers, self.base())
        if status == 200 and "useContentProxy" in parse_qs(url.query):
            # Answers through the content proxy come wrapped as {Status, Data} (app.dispatch2.RequestTask).
            payload = {"Status": "Success", "Data": payload}
        self.send(status, "application/json; charset=utf-8", json.dumps(payload).encode("utf-8"))

    def send_page_image(self, query):
        """A page image of an issue in the data, at the asked size (bounded), or 404."""
        arg = lambda k, d="": query.get(k, [d])[0]
        pub, issue = find_issue(arg("cid"), parse_day(arg("date")))
        page = int(arg("page", "1") or 1)
        if issue is None or not 1 <= page <= len(issue["pages"]):
            self.send(404, "text/plain", b"no such page")
            return
        width = max(8, min(int(arg("width", "0") or 0) or 300, 1200))
        height = max(8, min(int(arg("height", "0") or 0) or width * 7 // 5, 1600))
        self.send(200, "image/png", png(width, height, "%s/%s/%d" % (pub["cid"], ymd(issue["date"]), page)))

    def send_region_image(self, key):
        """An article's image or video thumbnail by its region key (data/images/KEY.png), or 404."""
        name = os.path.join(DATA_DIR, "images", os.path.basename(key) + ".png")
        if not os.path.isfile(name):
            self.send(404, "text/plain", b"no such image")
            return
        with open(name, "rb") as f:
            self.send(200, "image/png", f.read())

    do_GET = do_POST = do_PUT = do_DELETE = handle_any

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.command, fmt % args))


def main():
    account_devices()
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    seed_comments()
    server = ThreadingHTTPServer(("localhost", port), Handler)
    print(server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
