#!/usr/bin/env python3
"""Stand-in for the promo feed, an ad service that is not rebuilt here; not part of the app.

Answers a POST to PATH with the JSON file FEED, and a GET of any other path with the file of that
name in the folder ICONS. Usage: feed_server.py PORT PATH FEED ICONS
"""
import http.server, os, sys

port, path, feed, icons = int(sys.argv[1]), sys.argv[2], sys.argv[3], sys.argv[4]


class Handler(http.server.BaseHTTPRequestHandler):
    def reply(self, file_name, content_type):
        try:
            with open(file_name, "rb") as f:
                body = f.read()
        except OSError:
            return self.send_error(404)
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if self.path != path:
            return self.send_error(404)
        self.reply(feed, "application/json")

    def do_GET(self):
        self.reply(os.path.join(icons, os.path.basename(self.path)), "image/png")


http.server.HTTPServer(("127.0.0.1", port), Handler).serve_forever()
