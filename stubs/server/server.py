#!/usr/bin/env python3
"""Stand-in for StudyMedicine's remote server (MedicineApi), which can't be had.

Python 3 standard library only. Start:  python3 stubs/server/server.py --port 8765 --data /tmp/sm-server
It listens on 127.0.0.1 only and keeps its state in the data folder: server.db (users, SMS codes,
articles, files, feedback, symptom batches), files/<attId> (uploaded bytes, including each user's
merged core database) and medical_base.db (the base dictionary, rebuilt from seed.json at start).
Replies are JSON {"code": "0"|other, "err": message, "content": ...}; "sending" an SMS prints the
code to stdout. Endpoints and reply shapes are listed in ROUTES at the bottom.
"""
import argparse, html, json, mimetypes, os, re, secrets, sqlite3, tempfile, threading, time, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
BASE_HASH = "231dde522b1a71932e957b442537abed"  # OtherDatabase_Impl's Room identity hash, version 1
BASE_DDL = [
    "CREATE TABLE IF NOT EXISTS `MI_ATTRIBUTE` (`ATTRIBUTE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ATTRIBUTE_NAME` TEXT NOT NULL, `PROPERTY_INDEX` INTEGER NOT NULL, `IS_ENABLED` INTEGER NOT NULL, `IS_REQUIRED` INTEGER NOT NULL, `ATTRIBUTE_CLASSIC` INTEGER NOT NULL, `MODIFY_DATE` INTEGER NOT NULL, `CREATE_DATE` INTEGER NOT NULL)",
    "CREATE TABLE IF NOT EXISTS `MI_DRUG` (`DRUG_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DRUG_NAME` TEXT NOT NULL, `TYPE` INTEGER NOT NULL, `EFFECT` TEXT NOT NULL, `FIRST_LETTER` TEXT NOT NULL, `FIRST_LETTERS` TEXT NOT NULL, `PINYIN` TEXT NOT NULL, `MANU_FACTURER` TEXT NOT NULL, `PRESCRIPTION_DESC` TEXT, `CONTRAINDICATION` TEXT, `SPECIFICATION` TEXT NOT NULL, `SPECIFICATION_UNIT` TEXT NOT NULL, `MODIFY_DATE` INTEGER NOT NULL, `CREATE_DATE` INTEGER NOT NULL)",
    "CREATE TABLE IF NOT EXISTS `MI_HERB_MEDICINE` (`HERB_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `HERB_NAME` TEXT NOT NULL, `EFFECT` TEXT, `FIRST_LETTER` TEXT NOT NULL, `FIRST_LETTERS` TEXT NOT NULL, `PINYIN` TEXT NOT NULL, `MODIFY_DATE` INTEGER NOT NULL, `CREATE_DATE` INTEGER NOT NULL)",
    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
]
STATE_DDL = """
CREATE TABLE IF NOT EXISTS users(login_id INTEGER PRIMARY KEY AUTOINCREMENT, mobile TEXT UNIQUE, wx_code TEXT UNIQUE,
  nick_name TEXT, id_name TEXT, email TEXT, head_image TEXT, id_modify_count INTEGER NOT NULL DEFAULT 0);
CREATE TABLE IF NOT EXISTS sms(code_no TEXT PRIMARY KEY, mobile TEXT, code TEXT, sms_type TEXT, sent REAL, used INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS files(att_id INTEGER PRIMARY KEY AUTOINCREMENT, login_id INTEGER, kind TEXT, name TEXT,
  link_type TEXT, link_id TEXT, ldb_att_id INTEGER, local_path TEXT, duration TEXT, created TEXT);
CREATE TABLE IF NOT EXISTS articles(article_id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT, title TEXT,
  content TEXT, login_id INTEGER, created TEXT);
CREATE TABLE IF NOT EXISTS feedback(id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, contact_way TEXT, created TEXT);
CREATE TABLE IF NOT EXISTS batches(uniq_id TEXT PRIMARY KEY, login_id INTEGER, keys TEXT, names TEXT);
"""
# What the server does to an uploaded core database once merged: the same clean-up the app runs
# locally after a successful merge (AutoBackup.clearDeletedRecords), so downloads match the device.
MERGE_CLEANUP = [
    "DELETE FROM mi_teacher WHERE MODIFY_FLAG=3",
    "DELETE FROM MI_ATTRIBUTE_OPTION WHERE LINK_TYPE=1 AND LDB_LINK_ID IN (SELECT LDB_PATIENT_ID FROM MI_PATIENT_INFO WHERE MODIFY_FLAG=3)",
    "DELETE FROM MI_PATIENT_INFO WHERE MODIFY_FLAG=3",
    "DELETE FROM MI_ATTRIBUTE_OPTION WHERE LINK_TYPE=2 AND LDB_LINK_ID IN (SELECT LDB_MEDICAL_ID FROM MI_MEDICAL_INFO WHERE MODIFY_FLAG=3)",
    "DELETE FROM MI_PRESCRIPTION_DETAIL WHERE LDB_PRESCRIPTION_ID IN (SELECT LDB_PRESCRIPTION_ID FROM MI_PRESCRIPTION WHERE LDB_MEDICAL_ID IN (SELECT LDB_MEDICAL_ID FROM MI_MEDICAL_INFO WHERE MODIFY_FLAG=3))",
    "DELETE FROM MI_PRESCRIPTION WHERE LDB_MEDICAL_ID IN (SELECT LDB_MEDICAL_ID FROM MI_MEDICAL_INFO WHERE MODIFY_FLAG=3)",
    "DELETE FROM MI_ATTACH_INFO WHERE LDB_LINK_ID IN (SELECT LDB_MEDICAL_ID FROM MI_MEDICAL_INFO WHERE MODIFY_FLAG=3)",
    "DELETE FROM MI_MEDICAL_INFO WHERE MODIFY_FLAG=3",
] + ["UPDATE %s SET MODIFY_FLAG=0" % t for t in ("mi_teacher", "MI_PATIENT_INFO", "MI_ATTRIBUTE_OPTION",
     "MI_MEDICAL_INFO", "MI_PRESCRIPTION", "MI_PRESCRIPTION_DETAIL", "MI_ATTACH_INFO")]
CODE_TTL = 600  # seconds an SMS code stays valid


class Fail(Exception):
    def __init__(self, err, code="1"):
        super().__init__(err)
        self.code, self.err = code, err


def now_text():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def build_base_db(seed, path):
    """Writes medical_base.db from the seed with OtherDatabase_Impl's schema, hash and version."""
    tmp = path + ".tmp"
    if os.path.exists(tmp):
        os.remove(tmp)
    db, ms = sqlite3.connect(tmp), int(time.time() * 1000)
    for ddl in BASE_DDL:
        db.execute(ddl)
    db.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", (BASE_HASH,))
    for table, rows in (("MI_ATTRIBUTE", seed["attributes"]), ("MI_DRUG", seed["drugs"]), ("MI_HERB_MEDICINE", seed["herbs"])):
        known = {r[1] for r in db.execute("PRAGMA table_info(%s)" % table)}
        for row in rows:
            row = dict(row, MODIFY_DATE=ms, CREATE_DATE=ms)
            if "PINYIN" in row:
                syllables = row["PINYIN"].split()
                row["FIRST_LETTERS"] = "".join(s[0] for s in syllables)
                row["FIRST_LETTER"] = row["FIRST_LETTERS"][:1].upper()
            cols = [c for c in row if c in known]  # column names come only from the table itself
            db.execute("INSERT INTO %s (%s) VALUES (%s)" % (table, ",".join(cols), ",".join("?" * len(cols))),
                       [row[c] for c in cols])
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.close()
    os.replace(tmp, path)


def parse_multipart(body, content_type):
    """Returns (fields, file) where file is (filename, bytes) of the first part that has a filename."""
    m = re.search(r'boundary="?([^";]+)"?', content_type)
    if not m:
        raise Fail("multipart 缺少 boundary")
    fields, upload = {}, None
    for part in body.split(b"--" + m.group(1).encode())[1:]:
        if part.startswith(b"--"):
            break
        head, _, data = part.lstrip(b"\r\n").partition(b"\r\n\r\n")
        if data.endswith(b"\r\n"):
            data = data[:-2]
        disp = next((l.split(":", 1)[1] for l in head.decode("utf-8", "replace").split("\r\n")
                     if l.lower().startswith("content-disposition:")), "")
        name = re.search(r'(?:^|;)\s*name="([^"]*)"', disp)
        filename = re.search(r'filename="([^"]*)"', disp)
        if filename and upload is None:
            upload = (os.path.basename(filename.group(1).replace("\\", "/")) or "file", data)
        elif name:
            fields[name.group(1)] = data.decode("utf-8", "replace")
    return fields, upload


class App:
    def __init__(self, data_dir, port):
        self.data, self.port, self.lock = data_dir, port, threading.Lock()
        os.makedirs(os.path.join(data_dir, "files"), exist_ok=True)
        with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
            self.seed = json.load(f)
        self.base_path = os.path.join(data_dir, "medical_base.db")
        build_base_db(self.seed, self.base_path)
        self.db = sqlite3.connect(os.path.join(data_dir, "server.db"), check_same_thread=False)
        self.db.row_factory = sqlite3.Row
        self.db.executescript(STATE_DDL)

    # ---- helpers ----
    def file_path(self, att_id):
        return os.path.join(self.data, "files", str(att_id))

    def user_row(self, login_id):
        row = self.db.execute("SELECT * FROM users WHERE login_id=?", (login_id,)).fetchone() \
            if str(login_id or "").isdigit() else None
        if row is None:
            raise Fail("用户不存在，请重新登录", "2")
        return row

    def user_json(self, row, base):
        s = lambda v: "" if v is None else str(v)
        return {"loginId": s(row["login_id"]), "mobile": s(row["mobile"]), "nickName": s(row["nick_name"]),
                "email": s(row["email"]), "headImage": base + row["head_image"] if row["head_image"] else "",
                "idModifyCount": s(row["id_modify_count"]), "idName": s(row["id_name"]),
                "loginEmailStatus": "1" if row["email"] else "0", "mobileStatus": "1" if row["mobile"] else "0",
                "userName": s(row["mobile"] or row["nick_name"]), "wxNickName": "微信用户" if row["wx_code"] else "",
                "wxOpenapi": s(row["wx_code"]), "wxStatus": "1" if row["wx_code"] else "0"}

    def check_code(self, code_no, mobile, code):
        row = self.db.execute("SELECT * FROM sms WHERE code_no=?", (code_no or "",)).fetchone()
        if not code:
            raise Fail("请输入验证码")
        if row is None or row["mobile"] != mobile:
            raise Fail("请先获取验证码")
        if row["used"] or time.time() - row["sent"] > CODE_TTL:
            raise Fail("验证码已失效，请重新获取")
        if row["code"] != code:
            raise Fail("验证码错误")
        self.db.execute("UPDATE sms SET used=1 WHERE code_no=?", (code_no,))

    def store_file(self, login_id, kind, upload, **link):
        cur = self.db.execute("INSERT INTO files(login_id, kind, name, link_type, link_id, ldb_att_id, local_path,"
                              " duration, created) VALUES (?,?,?,?,?,?,?,?,?)",
                              (login_id, kind, upload[0], link.get("link_type"), link.get("link_id"),
                               link.get("ldb_att_id"), link.get("local_path"), link.get("duration"), now_text()))
        with open(self.file_path(cur.lastrowid), "wb") as f:
            f.write(upload[1])
        return cur.lastrowid

    def file_url(self, att_id, name):
        return "/files/%d/%s" % (att_id, quote(name))

    def last_core(self, login_id):
        row = self.db.execute("SELECT att_id FROM files WHERE login_id=? AND kind='coredb' ORDER BY att_id DESC LIMIT 1",
                              (login_id,)).fetchone()
        return row and row["att_id"]

    def stamp_attachments(self, login_id, base):
        """Writes server ids and URLs of uploaded case attachments into the user's merged core db."""
        att = self.last_core(login_id)
        if not att:
            return
        core = sqlite3.connect(self.file_path(att))
        try:
            for f in self.db.execute("SELECT * FROM files WHERE login_id=? AND kind='attach' AND ldb_att_id>0", (login_id,)):
                core.execute("UPDATE MI_ATTACH_INFO SET ATT_ID=?, ATTACH_URL=? WHERE LDB_ATT_ID=? AND LDB_LINK_ID=? AND ATT_ID=0",
                             (f["att_id"], base + self.file_url(f["att_id"], f["name"]), f["ldb_att_id"], f["link_id"]))
            core.commit()
        except sqlite3.Error:
            pass  # not a core database with MI_ATTACH_INFO: nothing to stamp
        finally:
            core.close()

    def symptoms_by_name(self, names):
        keys = []
        for n in filter(None, (x.strip() for x in names)):
            keys += [s["key"] for s in self.seed["symptoms"] if s["name"] in n or n in s["name"]]
        return keys

    # ---- endpoints: each takes (form, upload, base URL) and returns content ----
    def sms_sendcode(self, f, up, base):
        mobile = f.get("mobile", "").strip()
        if not re.fullmatch(r"\+?\d{6,15}", mobile):
            raise Fail("手机号格式不正确")
        if f.get("loginId"):
            self.user_row(f["loginId"])
        code, code_no = "%06d" % secrets.randbelow(10 ** 6), uuid.uuid4().hex
        self.db.execute("INSERT INTO sms(code_no, mobile, code, sms_type, sent) VALUES (?,?,?,?,?)",
                        (code_no, mobile, code, f.get("smsType", ""), time.time()))
        print("SMS to %s: verification code %s (codeNo %s, smsType %s)" % (mobile, code, code_no, f.get("smsType", "")), flush=True)
        return {"code": "", "codeNo": code_no, "interval": "60"}

    def register_login(self, f, up, base):
        if f.get("regType") == "2":
            col, val = "mobile", f.get("mobile", "").strip()
            self.check_code(f.get("codeNo"), val, f.get("mobileCode", "").strip())
        elif f.get("regType") == "3":
            col, val = "wx_code", f.get("wxAuthCode", "").strip()
            if not val:
                raise Fail("微信授权失败")
        else:
            raise Fail("不支持的登录方式")
        find = "SELECT * FROM users WHERE %s=?" % col  # col is one of the two fixed names above
        if self.db.execute(find, (val,)).fetchone() is None:
            lid = self.db.execute("INSERT INTO users(%s) VALUES (?)" % col, (val,)).lastrowid
            self.db.execute("UPDATE users SET nick_name=? WHERE login_id=?", ("用户%d" % lid, lid))
        return self.user_json(self.db.execute(find, (val,)).fetchone(), base)

    def member_get(self, f, up, base):
        return self.user_json(self.user_row(f.get("loginId")), base)

    def member_update(self, f, up, base):
        row, changes = self.user_row(f.get("loginId")), {}
        if f.get("nickName"):
            changes["nick_name"] = f["nickName"].strip()
        if f.get("email"):
            if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", f["email"].strip()):
                raise Fail("邮箱格式不正确")
            changes["email"] = f["email"].strip()
        if f.get("mobile"):
            mobile = f["mobile"].strip()
            self.check_code(f.get("codeNo"), mobile, f.get("mobileCode", "").strip())
            other = self.db.execute("SELECT login_id FROM users WHERE mobile=?", (mobile,)).fetchone()
            if other and other["login_id"] != row["login_id"]:
                raise Fail("该手机号已被其他账号使用")
            changes["mobile"] = mobile
        if f.get("idName") and f["idName"].strip() != row["id_name"]:
            changes["id_name"], changes["id_modify_count"] = f["idName"].strip(), row["id_modify_count"] + 1
        if not changes:
            raise Fail("没有要修改的内容")
        for col, val in changes.items():  # col is one of the fixed names above
            self.db.execute("UPDATE users SET %s=? WHERE login_id=?" % col, (val, row["login_id"]))
        return self.member_get(f, up, base)

    def head_image(self, f, up, base):
        row = self.user_row(f.get("loginId"))
        if up is None or not up[1]:
            raise Fail("请选择头像图片")
        att = self.store_file(row["login_id"], "head", up)
        self.db.execute("UPDATE users SET head_image=? WHERE login_id=?", (self.file_url(att, up[0]), row["login_id"]))
        return self.member_get(f, up, base)

    def merge_db(self, f, up, base):
        row = self.user_row(f.get("loginId"))
        if up is None or not up[1].startswith(b"SQLite format 3\x00"):
            raise Fail("上传的不是数据库文件")
        att = self.store_file(row["login_id"], "coredb", up)
        core = sqlite3.connect(self.file_path(att))
        try:
            core.execute("PRAGMA journal_mode=DELETE")  # a single self-contained file for download
            for sql in MERGE_CLEANUP:
                try:
                    core.execute(sql)
                except sqlite3.OperationalError:
                    pass  # table absent in this upload
            core.commit()
        except sqlite3.DatabaseError:
            core.close()
            os.remove(self.file_path(att))
            self.db.execute("DELETE FROM files WHERE att_id=?", (att,))
            raise Fail("数据库文件已损坏")
        core.close()
        self.stamp_attachments(row["login_id"], base)
        return {"attId": att}

    def upload_offline(self, f, up, base):
        row = self.user_row(f.get("loginId"))
        if up is None:
            raise Fail("没有收到文件")
        if not f.get("linkType") or not f.get("linkId"):
            raise Fail("缺少关联信息")
        ldb = int(f["ldbAttId"]) if f.get("ldbAttId", "").isdigit() else None
        att = self.store_file(row["login_id"], "attach", up, link_type=f["linkType"], link_id=f["linkId"],
                              ldb_att_id=ldb, local_path=f.get("attachLocalPath"), duration=f.get("durationTime"))
        self.stamp_attachments(row["login_id"], base)
        return {"attId": att}

    def article_list(self, f, up, base):
        num = int(f["pageNumber"]) if f.get("pageNumber", "").isdigit() and int(f["pageNumber"]) > 0 else 1
        size = int(f["pageSize"]) if f.get("pageSize", "").isdigit() and int(f["pageSize"]) > 0 else 20
        sql, args = "SELECT * FROM articles WHERE 1=1", []
        if f.get("categoryId") not in (None, "", "0"):
            sql, args = sql + " AND category_id=?", args + [f["categoryId"]]
        if f.get("input", "").strip():
            sql, args = sql + " AND (instr(title, ?) > 0 OR instr(content, ?) > 0)", args + [f["input"].strip()] * 2
        rows = self.db.execute(sql + " ORDER BY article_id DESC LIMIT ? OFFSET ?", args + [size, (num - 1) * size])
        out = []
        for a in rows.fetchall():
            pic = self.db.execute("SELECT att_id, name FROM files WHERE link_type='2' AND link_id=? ORDER BY att_id LIMIT 1",
                                  (str(a["article_id"]),)).fetchone()
            out.append({"articleId": str(a["article_id"]), "title": a["title"], "publicationTime": a["created"],
                        "icon": base + self.file_url(pic["att_id"], pic["name"]) if pic else "",
                        "staticPath": "%s/article/%d.html" % (base, a["article_id"])})
        return out

    def article_add(self, f, up, base):
        row = self.user_row(f.get("loginId"))
        title, content = f.get("title", "").strip(), f.get("content", "").strip()
        if not f.get("categoryId") or not title or not content:
            raise Fail("请填写类型、标题和内容")
        aid = self.db.execute("INSERT INTO articles(category_id, title, content, login_id, created) VALUES (?,?,?,?,?)",
                              (f["categoryId"], title, content, row["login_id"], now_text())).lastrowid
        for att in filter(str.isdigit, f.get("attId", "").split(",")):  # pictures uploaded before publishing
            self.db.execute("UPDATE files SET link_type='2', link_id=? WHERE att_id=? AND login_id=? AND kind='attach'",
                            (str(aid), int(att), row["login_id"]))
        return str(aid)

    def feedback(self, f, up, base):
        if not f.get("content", "").strip():
            raise Fail("请填写反馈内容")
        self.db.execute("INSERT INTO feedback(content, contact_way, created) VALUES (?,?,?)",
                        (f["content"].strip(), f.get("contactWay", "").strip(), now_text()))
        return None

    def symptom_search(self, f, up, base):
        text = f.get("input", "").strip().lower()
        return [{"label": s["name"], "value": s["key"]} for s in self.seed["symptoms"]
                if text and (text in s["name"] or s["key"].startswith(text))]

    def recommend_symptom(self, f, up, base):
        row = self.user_row(f.get("loginId"))
        batch = self.db.execute("SELECT * FROM batches WHERE uniq_id=?", (f.get("batchRecommendUniqId", ""),)).fetchone()
        uniq = batch["uniq_id"] if batch else uuid.uuid4().hex
        keys = json.loads(batch["keys"]) if batch else []
        names = json.loads(batch["names"]) if batch else []
        typed = f.get("hasExistSymptomNames", "").split(",") + [f.get("symptomName", "")]
        names += [n.strip() for n in typed if n.strip() and n.strip() not in names]
        known = {s["key"] for s in self.seed["symptoms"]}
        for k in self.symptoms_by_name(typed) + [k.strip() for k in f.get("symptomKeys", "").split(",")]:
            if k in known and k not in keys:
                keys.append(k)
        self.db.execute("INSERT OR REPLACE INTO batches(uniq_id, login_id, keys, names) VALUES (?,?,?,?)",
                        (uniq, row["login_id"], json.dumps(keys), json.dumps(names, ensure_ascii=False)))
        herbs = {h for s in self.seed["symptoms"] if s["key"] in keys for h in s["herbs"]}
        scored = [(len(herbs & set(s["herbs"])), s) for s in self.seed["symptoms"] if s["key"] not in keys]
        scored = sorted((x for x in scored if x[0] > 0), key=lambda x: -x[0])[:6]
        return {"batchRecommendUniqId": uniq,
                "symptomDtos": [{"symptomKey": s["key"], "symptomName": s["name"]} for _, s in scored]}

    def recommend_medication(self, f, up, base):
        self.user_row(f.get("loginId"))
        batch = self.db.execute("SELECT * FROM batches WHERE uniq_id=?", (f.get("recommendUniqId", ""),)).fetchone()
        if batch is None:
            raise Fail("没有这条推荐记录")
        keys, count = json.loads(batch["keys"]), {}
        for s in self.seed["symptoms"]:
            for h in s["herbs"] if s["key"] in keys else []:
                count[h] = count.get(h, 0) + 1
        base_db, out = sqlite3.connect(self.base_path), []
        for name in sorted(count, key=lambda h: -count[h]):
            h = base_db.execute("SELECT HERB_ID, HERB_NAME, EFFECT FROM MI_HERB_MEDICINE WHERE HERB_NAME=?", (name,)).fetchone()
            if h:
                out.append({"drugId": h[0], "drugName": h[1], "prescriptionDesc": h[2] or "", "specification": "",
                            "manuFacturer": "", "specificationUnit": ""})
        base_db.close()
        return out

    def download(self, f, up, base):
        att = self.last_core(self.user_row(f.get("loginId"))["login_id"])
        if not att:
            raise Fail("服务器上还没有备份的病历数据库", "3")
        return ("file", self.file_path(att), "medical_core.db")

    def download_base(self, f, up, base):
        self.user_row(f.get("loginId"))
        return ("file", self.base_path, "medical_base.db")


# path (no leading slash, as MedicineApi writes it) -> (HTTP method, handler); comment = reply content
ROUTES = {
    "api/sms/sendcode": ("POST", App.sms_sendcode),            # {code:"", codeNo, interval:"60"}
    "api/member/register/login": ("POST", App.register_login),  # user
    "api/member/auto": ("POST", App.member_get),                # user
    "api/member/get": ("POST", App.member_get),                 # user
    "api/member/update": ("POST", App.member_update),           # user (updated)
    "api/member/headImage": ("POST", App.head_image),           # user (headImage set)
    "api/file/merge/db": ("POST", App.merge_db),                # {attId}
    "api/file/download": ("POST", App.download),                # bytes of merged core db (404 + envelope if none)
    "api/file/download/base": ("POST", App.download_base),      # bytes of medical_base.db
    "api/file/upload/offline": ("POST", App.upload_offline),    # {attId}
    "api/article/list": ("POST", App.article_list),             # [{articleId,icon,publicationTime,staticPath,title}]
    "api/article/add": ("POST", App.article_add),               # "articleId"
    "api/message/feedBack": ("POST", App.feedback),             # null
    "api/symptom/search": ("GET", App.symptom_search),          # [{label,value}]
    "api/intelligent/batch/recommend/symptom": ("POST", App.recommend_symptom),  # {batchRecommendUniqId, symptomDtos}
    "api/intelligent/recommend/medication": ("POST", App.recommend_medication),  # [Drug]
}


class Handler(BaseHTTPRequestHandler):
    app = None

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def envelope(self, code, err, content=None, status=200):
        body = json.dumps({"code": code, "err": err, "content": content}, ensure_ascii=False).encode()
        self.send(status, body, "application/json;charset=utf-8")

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            out = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                out += self.rfile.read(size) if size else b""
                self.rfile.readline()
                if size == 0:
                    return out
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def handle_any(self, method):
        url = urlsplit(self.path)
        path, base = url.path.lstrip("/"), "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.app.port)
        if method == "GET" and path not in ROUTES:
            return self.serve_page(path)
        if path not in ROUTES or ROUTES[path][0] != method:
            return self.envelope("404", "没有这个接口: %s %s" % (method, path), status=404)
        form, upload = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}, None
        try:
            if method == "POST":
                body, ctype = self.read_body(), self.headers.get("Content-Type", "")
                if ctype.startswith("multipart/"):
                    fields, upload = parse_multipart(body, ctype)
                    form.update(fields)
                else:
                    form.update({k: v[-1] for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()})
            with self.app.lock:
                try:
                    content = ROUTES[path][1](self.app, form, upload, base)
                    self.app.db.commit()
                except Exception:
                    self.app.db.rollback()
                    raise
            if isinstance(content, tuple) and content[0] == "file":
                with open(content[1], "rb") as fh:
                    data = fh.read()
                self.send_response(200)
                self.send_header("Content-Type", "application/octet-stream")
                self.send_header("Content-Disposition", 'attachment; filename="%s"' % content[2])
                self.send_header("Content-Length", str(len(data)))
                self.end_headers()
                self.wfile.write(data)
            else:
                self.envelope("0", "", content)
        except Fail as e:
            # A failed download is a 404 so DownloadCallback (isSuccessful false) writes no file.
            self.envelope(e.code, e.err, status=404 if path.startswith("api/file/download") else 200)

    def serve_page(self, path):
        m = re.fullmatch(r"article/(\d+)\.html", path)
        if m:
            with self.app.lock:
                a = self.app.db.execute("SELECT * FROM articles WHERE article_id=?", (int(m.group(1)),)).fetchone()
                pics = self.app.db.execute("SELECT att_id, name FROM files WHERE link_type='2' AND link_id=? ORDER BY att_id",
                                           (m.group(1),)).fetchall()
            if a:
                imgs = "".join('<p><img style="max-width:100%%" src="%s"></p>' % html.escape(self.app.file_url(p[0], p[1]))
                               for p in pics)
                page = ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
                        "<title>%s</title></head><body><h1>%s</h1><p>%s</p><div>%s</div>%s</body></html>" % (
                            html.escape(a["title"]), html.escape(a["title"]), html.escape(a["created"]),
                            html.escape(a["content"]).replace("\n", "<br>"), imgs))
                return self.send(200, page.encode(), "text/html;charset=utf-8")
        m = re.fullmatch(r"files/(\d+)/.*", path)
        if m:
            with self.app.lock:
                row = self.app.db.execute("SELECT name FROM files WHERE att_id=? AND kind IN ('head','attach')",
                                          (int(m.group(1)),)).fetchone()
            if row and os.path.exists(self.app.file_path(m.group(1))):
                with open(self.app.file_path(m.group(1)), "rb") as fh:
                    return self.send(200, fh.read(), mimetypes.guess_type(row["name"])[0] or "application/octet-stream")
        self.envelope("404", "没有这个页面", status=404)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")


def main():
    p = argparse.ArgumentParser(description="Stand-in for StudyMedicine's remote server")
    p.add_argument("--port", type=int, default=8765)
    p.add_argument("--data", default=os.path.join(tempfile.gettempdir(), "sm-server"))
    args = p.parse_args()
    Handler.app = App(args.data, args.port)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("StudyMedicine stand-in server on http://127.0.0.1:%d/ (data in %s)" % (args.port, args.data), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
