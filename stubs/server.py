"""Stand-in for the video server behind http://www.kidsvideo.example, which can't be had here.

POST /app/15/age.php lists the ages, POST /app/15/list.php (form body ageId=N) the songs of age N,
and GET of any other path serves that file from files/ beside this script. Ages and songs come
from data.json beside it. The app reaches it through Java's proxy settings, so each request line
holds the absolute URL. Run: python3 stubs/server.py PORT
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def songs_of(age_id):
    """The songs of an age the server has, None for a missing, non-numeric or unknown id."""
    if not age_id.isdigit() or all(age["ageId"] != int(age_id) for age in DATA["ages"]):
        return None
    return [song for song in DATA["songs"] if song["ageId"] == int(age_id)]


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body, content_type):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        path = urlsplit(self.path).path
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8"))
        if path == "/app/15/age.php":
            result = {"returnCode": "1", "ages": DATA["ages"]}
        elif path == "/app/15/list.php":
            songs = songs_of(form.get("ageId", [""])[0])
            result = {"returnCode": "0"} if songs is None else {"returnCode": "1", "songs": songs}
        else:
            return self.answer(404, b"not found", "text/plain")
        self.answer(200, json.dumps(result, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        name = os.path.join(HERE, "files", os.path.normpath(urlsplit(self.path).path).lstrip("/"))
        if not os.path.isfile(name):
            return self.answer(404, b"not found", "text/plain")
        with open(name, "rb") as f:
            self.answer(200, f.read(), "image/png" if name.endswith(".png") else "application/octet-stream")


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
