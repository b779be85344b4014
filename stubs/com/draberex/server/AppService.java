package com.draberex.server;

import cn.jpush.android.api.JPushServer;
import com.easemob.chat.EMChatServer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stands in for the app's server (appService.do / upload.do, the pages and the shop's member query):
 * in-memory state, every answer computed from it. AppServer carries the HTTP.
 */
final class AppService {
	static final int PAGE = 10, REGISTER_POINTS = 10, INVITE_POINTS = 5, ACTIVITY_POINTS = 5, SHARE_POINTS = 2, SHARES_PER_DAY = 3;
	static final long DAY = 86400000L, YEAR = 365 * DAY;
	static final String[] SOURCES = {"活动", "运动", "赠送", "系统", "邀请", "分享"};
	static final List<String> PROFILE = Arrays.asList("nickname", "sign", "gender", "age", "height", "weight",
			"theDailyRunning", "marathonScore", "province", "city", "county", "detailAddr", "email");

	static final class Fail extends RuntimeException {
		Fail(String message) { super(message); }
	}

	static final class Row extends LinkedHashMap<String, Object> {
		Row with(Object... kv) { for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]); return this; }
		String s(String k) { Object v = get(k); return v == null ? "" : String.valueOf(v); }
		double d(String k) { return num(s(k)); }
		long l(String k) { return (long) num(s(k)); }
	}

	static Row row(Object... kv) { return new Row().with(kv); }

	final Map<String, Row> users = new LinkedHashMap<>(), groups = new LinkedHashMap<>(), acts = new LinkedHashMap<>(),
			records = new LinkedHashMap<>(), posts = new LinkedHashMap<>(), shares = new LinkedHashMap<>();
	final List<Row> gmembers = new ArrayList<>(), amembers = new ArrayList<>(), apics = new ArrayList<>(),
			points = new ArrayList<>(), invites = new ArrayList<>(), complaints = new ArrayList<>(), orders = new ArrayList<>();
	/** "a/b" keys: friendship links (value flid), remarks and shielding that a set for b. */
	final Map<String, String> friends = new HashMap<>(), remarks = new HashMap<>(), shields = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final List<String> watermarks = new ArrayList<>();
	final Random random = new Random();
	long ids = 1000, numbers = 100000;
	String base = "", message;

	String id() { return String.valueOf(++ids); }

	/** Keeps an uploaded file and gives back its address, relative to ServerApi.uploadBaseUrl. */
	String store(byte[] bytes, String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String path = "/upload/" + id() + (dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase(Locale.ROOT));
		files.put(path, bytes);
		return path;
	}

	/** Answers one s= name: the envelope the app's tasks read. */
	String answer(String s, Map<String, String> p, List<String> up) {
		message = "操作成功";
		try {
			Object data = call(s == null ? "" : s, p, up);
			return AppServer.json(row("state", "0", "message", message, "data", data));
		} catch (Fail f) {
			up.forEach(files::remove);
			return AppServer.json(row("state", "1", "message", f.getMessage(), "data", ""));
		}
	}

	private Object call(String s, Map<String, String> p, List<String> up) {
		switch (s) {
			// users
			case "getVCodeByTel": {
				String tel = need(p, "tel", "请输入手机号"), code = String.format("%06d", random.nextInt(1000000));
				codes.put(tel, code);
				System.out.println("AppServer: verification code for " + tel + " is " + code);
				message = "验证码已发送";
				return "";
			}
			case "verifyCode": {
				String tel = p.getOrDefault("tel", "");
				if (p.getOrDefault("code", "").isEmpty() || !p.get("code").equals(codes.get(tel))) throw new Fail("验证码错误");
				codes.remove(tel);
				message = "验证成功";
				return "";
			}
			case "createId": {
				String tel = need(p, "tel", "请输入手机号"), pwd = need(p, "pwd", "请输入密码");
				if (byTel(tel) != null) throw new Fail("该手机号已注册");
				Row u = newUser("tel", tel, "pwd", pwd, "addr", p.getOrDefault("location", ""));
				EMChatServer.createAccount(md5(u.s("userNumber")), md5(pwd));
				for (Row i : invites)
					if (i.s("tel").equals(tel) && users.containsKey(i.s("uid"))
							&& points.stream().noneMatch(x -> x.s("uid").equals(i.s("uid")) && x.s("ref").equals(tel)))
						addPoints(i.s("uid"), 4, "邀请" + tel + "注册", INVITE_POINTS, "", tel);
				message = "注册成功";
				return row("uid", u.s("uid"), "userNumber", u.s("userNumber"));
			}
			case "login": {
				Row u = byTel(p.getOrDefault("tel", ""));
				if (u == null) throw new Fail("该用户不存在");
				if (!u.s("pwd").equals(p.getOrDefault("pwd", ""))) throw new Fail("密码错误");
				return loggedIn(u, p);
			}
			case "login3": {
				String party = need(p, "thirdparty", "登录方式错误"), tid = need(p, "tid", "登录失败");
				Row u = first(users.values(), x -> x.s("thirdparty").equals(party) && x.s("tid").equals(tid));
				if (u == null) {
					u = newUser("thirdparty", party, "tid", tid, "nickname", p.getOrDefault("nickname", ""),
							"gender", p.getOrDefault("gender", ""), "headPic", p.getOrDefault("headAddr", ""),
							"tel", p.getOrDefault("tel", ""), "email", p.getOrDefault("email", ""), "sign", p.getOrDefault("description", ""),
							"addr", p.getOrDefault("location", ""));
					EMChatServer.createAccount(md5(u.s("userNumber")), md5(u.s("userNumber")));
				}
				return loggedIn(u, p);
			}
			case "updatePwd": {
				Row u = byTel(p.getOrDefault("tel", ""));
				if (u == null) throw new Fail("该用户不存在");
				u.put("pwd", need(p, "pwd", "请输入密码"));
				EMChatServer.createAccount(md5(u.s("userNumber")), md5(u.s("pwd")));
				message = "密码修改成功";
				return "";
			}
			case "updateTel": {
				Row u = byTel(p.getOrDefault("oldTel", ""));
				String tel = need(p, "newTel", "请输入手机号");
				if (u == null) throw new Fail("该用户不存在");
				if (byTel(tel) != null) throw new Fail("该手机号已被绑定");
				u.put("tel", tel);
				return "";
			}
			case "updateUserinfo": {
				Row u = user(p.get("uid"));
				for (String k : PROFILE) if (p.containsKey(k)) u.put(k, p.get(k));
				return userJson(u);
			}
			case "updateHeadPic": return user(p.get("uid")).with("headPic", upload(up)).s("headPic");
			case "updateBackground": return user(p.get("uid")).with("bgPic", upload(up)).s("bgPic");
			case "updatePosition": position(user(p.get("uid")), p.get("position")); return "";
			case "updateInvisible": return user(p.get("uid")).with("invisible", "1".equals(p.get("invisible")) ? "1" : "0").s("invisible");
			case "getUserInfo": {
				Row u = user(p.get("uid"));
				String me = p.getOrDefault("myId", ""), key = me + "/" + u.s("uid");
				Row json = userJson(u).with("latestTrendsPicAddrList", userPosts(u.s("uid")).stream()
						.flatMap(t -> list(t, "pics").stream()).limit(4).map(x -> x.s("pic_addr")).collect(Collectors.toList()));
				if (me.equals(u.s("uid"))) json.put("unreadCP", userPosts(me).stream().mapToLong(t -> Math.max(0,
						list(t, "comments").stream().filter(c -> !c.s("uid").equals(me) && c.l("time") > u.l("trendsSeen")).count()
								+ list(t, "praises").stream().filter(c -> !c.s("uid").equals(me) && c.l("time") > u.l("trendsSeen")).count())).sum());
				return row("user", json, "remarks", remarks.getOrDefault(key, ""), "shielding", shields.getOrDefault(key, "0"),
						"isFriend", friends.containsKey(key) ? 1 : 0);
			}
			case "searchUser": {
				String q = p.getOrDefault("telOrNickname", "");
				List<Row> found = page(users.values().stream().filter(u -> !q.isEmpty() && (q.equals(u.s("tel")) || q.equals(u.s("userNumber"))
						|| u.s("nickname").contains(q))).map(u -> userJson(u).with("p_id", u.get("province"), "c_id", u.get("city"),
						"c_c_id", u.get("county"))).collect(Collectors.toList()), p);
				return found.isEmpty() ? "" : found; // no data: the app says "没有找到该用户"
			}
			case "getNearbyUser": {
				Row me = user(p.get("uid"));
				double[] at = pos(p.get("position"));
				if (at == null) throw new Fail("未获取到您的位置信息");
				double area = num(p.get("area")) * 1000;
				return page(users.values().stream().filter(u -> u != me && pos(u) != null && !"1".equals(u.s("invisible"))
						&& (p.getOrDefault("gender", "").isEmpty() || p.get("gender").equals(u.s("gender")))
						&& inRange(p.get("age"), u.s("age")) && inRange(p.get("theDailyRunningRange"), u.s("theDailyRunning"))
						&& (!"1".equals(p.get("online")) || System.currentTimeMillis() - u.l("posMillis") < 30 * 60000L)
						&& (area <= 0 || meters(at, pos(u)) <= area))
						.sorted(Comparator.comparingDouble(u -> meters(at, pos(u)))).map(u -> nearby(u, at)).collect(Collectors.toList()), p);
			}
			case "getNearbyUserForMap": {
				double[] sw = pos(p.get("southwestPosition")), ne = pos(p.get("northeastPosition"));
				if (sw == null || ne == null) throw new Fail("区域错误");
				return users.values().stream().filter(u -> !u.s("uid").equals(p.get("uid")) && pos(u) != null && !"1".equals(u.s("invisible"))
						&& pos(u)[0] >= sw[0] && pos(u)[0] <= ne[0] && pos(u)[1] >= sw[1] && pos(u)[1] <= ne[1])
						.map(u -> nearby(u, null)).collect(Collectors.toList());
			}
			case "distinguishUser": {
				List<String> tels = Arrays.asList(p.getOrDefault("tels", "").split(","));
				return users.values().stream().filter(u -> !u.s("tel").isEmpty() && tels.contains(u.s("tel")))
						.map(u -> row("tel", u.s("tel"), "uid", u.s("uid"), "userNumber", u.s("userNumber"))).collect(Collectors.toList());
			}
			case "updateInvitedHistory":
				user(p.get("uid"));
				invites.add(row("uid", p.get("uid"), "tel", need(p, "tel", "请输入手机号"), "time", System.currentTimeMillis()));
				return "";
			case "getInvitedHistory": {
				Map<String, Row> last = new LinkedHashMap<>();
				for (Row i : invites) if (i.s("uid").equals(p.get("uid"))) last.put(i.s("tel"), row("tel", i.s("tel"), "time", time(i.l("time"))));
				return new ArrayList<>(last.values());
			}
			case "getDownloadDWZ":
				return base + "/running/pages/download.html?inviter=" + user(p.get("inviterUid")).s("userNumber");
			// friends
			case "addFriend": {
				Row u = user(p.get("uid")), f = user(p.get("fid"));
				if (u == f) throw new Fail("不能添加自己为好友");
				String flid = friends.containsKey(u.s("uid") + "/" + f.s("uid")) ? friends.get(u.s("uid") + "/" + f.s("uid")) : id();
				friends.put(u.s("uid") + "/" + f.s("uid"), flid);
				friends.put(f.s("uid") + "/" + u.s("uid"), flid);
				return friend(u.s("uid"), f);
			}
			case "deleteFriend":
				friends.remove(p.get("uid") + "/" + p.get("fid"));
				friends.remove(p.get("fid") + "/" + p.get("uid"));
				return "";
			case "getAllFriends": {
				String me = user(p.get("uid")).s("uid");
				return friends.keySet().stream().filter(k -> k.startsWith(me + "/")).map(k -> users.get(k.substring(me.length() + 1)))
						.filter(Objects::nonNull).map(f -> friend(me, f)).collect(Collectors.toList());
			}
			case "updateRemarks": {
				String key = user(p.get("myself")).s("uid") + "/" + user(p.get("someone")).s("uid");
				if (!friends.containsKey(key)) throw new Fail("对方不是您的好友");
				remarks.put(key, p.getOrDefault("remarks", ""));
				return "";
			}
			case "updateShielding":
				shields.put(user(p.get("myself")).s("uid") + "/" + user(p.get("someone")).s("uid"), "1".equals(p.get("shielding")) ? "1" : "0");
				return "";
			// groups
			case "createRunningGroup": {
				Row host = user(p.get("hostId"));
				double[] at = pos(p.get("position"));
				Row g = row("gid", id(), "number", String.valueOf(++numbers), "name", need(p, "name", "请输入群名称"),
						"catchword", p.getOrDefault("catchword", ""), "hostId", host.s("uid"), "location", p.getOrDefault("location", ""),
						"position", p.getOrDefault("position", ""), "latitude", at == null ? "" : at[0], "longitude", at == null ? "" : at[1],
						"introduce", p.getOrDefault("introduce", ""), "public", !"false".equals(p.get("isPublic")),
						"headPic", p.getOrDefault("headAddr", ""), "bgPic", p.getOrDefault("bgAddr", ""));
				g.put("easemobId", EMChatServer.createGroup(md5(host.s("userNumber")), g.s("name")));
				groups.put(g.s("gid"), g);
				addMembers(g, host.s("uid") + "," + p.getOrDefault("members", ""));
				message = "创建成功";
				return row("gid", g.s("gid"), "easemobId", g.s("easemobId"), "number", g.s("number"));
			}
			case "getGroup": return group(group(p.get("gid")), p.get("uid"));
			case "getAllGroups": {
				String me = user(p.get("uid")).s("uid");
				return groups.values().stream().filter(g -> member(g, me) != null).map(g -> group(g, me)).collect(Collectors.toList());
			}
			case "getNearbyGroups": {
				double[] at = pos(p.get("position"));
				if (at == null) throw new Fail("未获取到您的位置信息");
				return page(groups.values().stream().filter(g -> pos(g) != null).sorted(Comparator.comparingDouble(g -> meters(at, pos(g))))
						.map(g -> group(g, p.get("uid"))).collect(Collectors.toList()), p);
			}
			case "searchGroup": {
				String q = p.getOrDefault("nameOrNumber", ""), province = p.getOrDefault("province", ""), city = p.getOrDefault("city", "");
				return page(groups.values().stream().filter(g -> (q.isEmpty() || g.s("name").contains(q) || q.equals(g.s("number")))
						&& g.s("location").contains(province) && g.s("location").contains(city))
						.map(g -> group(g, null)).collect(Collectors.toList()), p);
			}
			case "getAllMembers": return members(group(p.get("gid")));
			case "addGroupMembers": addMembers(group(p.get("gid")), p.getOrDefault("uids", "")); return "";
			case "deleteGroupMember": {
				Row g = group(p.get("gid"));
				String me = p.getOrDefault("myself", ""), who = p.getOrDefault("member", "");
				if (!me.equals(who) && !me.equals(g.s("hostId"))) throw new Fail("只有群主可以移除成员");
				if (who.equals(g.s("hostId"))) throw new Fail("群主不能退出群组，请解散群组");
				Row m = member(g, who);
				if (m == null) throw new Fail("该用户不是群成员");
				String name = md5(users.get(who).s("userNumber"));
				chat(() -> {
					if (me.equals(who)) EMChatServer.leaveGroup(g.s("easemobId"), name);
					else EMChatServer.removeMember(g.s("easemobId"), name);
				});
				gmembers.remove(m);
				return "";
			}
			case "deleteGroup": {
				Row g = group(p.get("gid"));
				chat(() -> EMChatServer.destroyGroup(g.s("easemobId")));
				groups.remove(g.s("gid"));
				gmembers.removeIf(m -> m.s("gid").equals(g.s("gid")));
				return "";
			}
			case "updateGroupInfo": {
				Row g = group(p.get("gid"));
				for (String k : Arrays.asList("name", "catchword", "introduce", "location")) if (p.containsKey(k)) g.put(k, p.get(k));
				if (p.containsKey("position")) {
					double[] at = pos(p.get("position"));
					g.with("position", p.get("position"), "latitude", at == null ? "" : at[0], "longitude", at == null ? "" : at[1]);
				}
				message = "修改成功";
				return "";
			}
			case "updateGroupHeadPic": return group(p.get("gid")).with("headPic", upload(up)).s("headPic");
			case "updateGroupBackground": return group(p.get("gid")).with("bgPic", upload(up)).s("bgPic");
			case "updateMemberNickname": {
				Row m = member(group(p.get("gid")), p.get("uid"));
				if (m == null) throw new Fail("您不是该群成员");
				m.put("memberNickname", p.getOrDefault("memberNickname", ""));
				message = "修改成功";
				return "";
			}
			// events
			case "createActivity": {
				Row host = user(p.get("hostId"));
				double[] at = pos(p.get("position"));
				Row a = row("aid", id(), "name", need(p, "name", "请输入活动名称"), "hostId", host.s("uid"),
						"location", p.getOrDefault("location", ""), "latitude", at == null ? "" : at[0], "longitude", at == null ? "" : at[1],
						"startTime", p.getOrDefault("startTime", ""), "endTime", p.getOrDefault("endTime", ""),
						"distance", p.getOrDefault("distance", ""), "description", p.getOrDefault("description", ""),
						"maxMembers", p.getOrDefault("maxMembers", ""), "headPic", "", "bgPic", "", "begun", false, "time", System.currentTimeMillis());
				if (millis(a.s("startTime")) > 0 && millis(a.s("endTime")) > 0 && millis(a.s("endTime")) <= millis(a.s("startTime")))
					throw new Fail("结束时间必须晚于开始时间");
				acts.put(a.s("aid"), a);
				amembers.add(row("uaid", id(), "aid", a.s("aid"), "uid", host.s("uid"), "joinIn", "0"));
				message = "创建成功";
				return row("aid", a.s("aid"));
			}
			case "getActivity": {
				Row a = act(p.get("aid"));
				String me = p.getOrDefault("uid", "");
				return row("activity", act(a, me), "canStart", me.equals(a.s("hostId")) && status(a) == 0 ? 1 : 0,
						"isMember", amember(a, me) != null ? "yes" : "no");
			}
			case "getActivityAllMembers": {
				Row a = act(p.get("aid"));
				return amembers.stream().filter(m -> m.s("aid").equals(a.s("aid")) && users.containsKey(m.s("uid"))).map(m -> {
					Row u = users.get(m.s("uid"));
					return row("uaid", m.s("uaid"), "aid", a.s("aid"), "uid", u.s("uid"), "userNumber", u.s("userNumber"),
							"nickname", u.s("nickname"), "tel", u.s("tel"), "userHeadPicture", pic(u.s("headPic")), "joinIn", m.s("joinIn"));
				}).collect(Collectors.toList());
			}
			case "getNearbyActivities": {
				double[] at = pos(p.get("position"));
				if (at == null) throw new Fail("未获取到您的位置信息");
				return page(acts.values().stream().filter(a -> pos(a) != null && status(a) != 2)
						.sorted(Comparator.comparingDouble(a -> meters(at, pos(a)))).map(a -> act(a, p.get("uid"))).collect(Collectors.toList()), p);
			}
			case "getMyParticipantActivities":
				return page(newest(acts.values()).stream().filter(a -> amember(a, p.get("uid")) != null && !a.s("hostId").equals(p.get("uid")))
						.map(a -> act(a, p.get("uid"))).collect(Collectors.toList()), p);
			case "getMySponsoredActivities":
				return page(newest(acts.values()).stream().filter(a -> a.s("hostId").equals(p.get("uid")))
						.map(a -> act(a, p.get("uid"))).collect(Collectors.toList()), p);
			case "searchActivity": {
				String name = p.getOrDefault("name", "");
				double[] at = pos(p.get("location"));
				double now = System.currentTimeMillis();
				return page(acts.values().stream().filter(a -> a.s("name").contains(name)
						&& (at == null || pos(a) != null && inRange(p.get("distance"), String.valueOf(meters(at, pos(a)) / 1000)))
						&& inRange(p.get("startTimeRange"), String.valueOf((millis(a.s("startTime")) - now) / DAY))
						&& inRange(p.get("curMembersRange"), String.valueOf(count(a))))
						.sorted(Comparator.comparingDouble(a -> at == null || pos(a) == null ? 0 : meters(at, pos(a))))
						.map(a -> act(a, p.get("uid"))).collect(Collectors.toList()), p);
			}
			case "updateActivityInfo": {
				Row a = act(p.get("aid"));
				if (!a.s("hostId").equals(p.get("uid"))) throw new Fail("只有发起人可以修改活动");
				for (String k : Arrays.asList("name", "distance", "description", "maxMembers", "startTime", "endTime"))
					if (p.containsKey(k)) a.put(k, p.get(k));
				message = "修改成功";
				return "";
			}
			case "updateActivityHeadPic": return act(p.get("aid")).with("headPic", upload(up)).s("headPic");
			case "uploadActivityPic": {
				Row a = act(p.get("aid"));
				upload(up);
				List<Row> added = new ArrayList<>();
				for (String addr : up) {
					Row pic = row("pid", pidOf(addr), "apid", pidOf(addr), "aid", a.s("aid"), "uid", p.getOrDefault("uid", ""),
							"time", time(System.currentTimeMillis()), "pic_addr", addr);
					apics.add(pic);
					added.add(pic);
				}
				return added;
			}
			case "deleteActivityPictures": {
				List<String> pids = Arrays.asList(p.getOrDefault("pids", "").split(","));
				if (!apics.removeIf(x -> pids.contains(x.s("pid")))) throw new Fail("图片不存在");
				return "";
			}
			case "addActivityMembers": {
				Row a = act(p.get("aid"));
				for (String uid : p.getOrDefault("uids", "").split(",")) join(a, uid);
				message = "加入成功";
				return "";
			}
			case "deleteActivityMember": {
				Row a = act(p.get("aid"));
				if (a.s("hostId").equals(p.get("uid"))) throw new Fail("发起人不能退出活动");
				if (!amembers.remove(amember(a, p.get("uid")))) throw new Fail("该用户不是活动成员");
				return "";
			}
			case "deleteActivity": {
				Row a = act(p.get("aid"));
				acts.remove(a.s("aid"));
				amembers.removeIf(m -> m.s("aid").equals(a.s("aid")));
				apics.removeIf(m -> m.s("aid").equals(a.s("aid")));
				return "";
			}
			case "beginActivity": {
				Row a = act(p.get("aid"));
				if (!a.s("hostId").equals(p.get("hostUid"))) throw new Fail("只有发起人可以开始活动");
				if (status(a) != 0) throw new Fail(status(a) == 1 ? "活动已经开始" : "活动已经结束");
				a.put("begun", true);
				// the members hear of it by push (the host's app tells its own chat)
				for (Row m : amembers) if (m.s("aid").equals(a.s("aid")) && !m.s("uid").equals(a.s("hostId"))) JPushServer.push(m.s("uid"), "beginActivity", a.s("name"), a.s("aid"));
				return "";
			}
			case "joinActivity": {
				Row a = act(p.get("aid"));
				if (status(a) == 2) throw new Fail("活动已经结束");
				join(a, p.get("uid")).put("joinIn", "1".equals(p.get("joinIn")) ? "1" : "0");
				return "";
			}
			case "updateActivityHost": {
				Row a = act(p.get("aid"));
				String uid = p.getOrDefault("uid", ""), other = p.getOrDefault("hostId", "");
				String next = a.s("hostId").equals(other) ? uid : a.s("hostId").equals(uid) ? other : null;
				if (next == null || amember(a, next) == null) throw new Fail("转让失败");
				a.put("hostId", next);
				message = "转让成功";
				return "";
			}
			case "shareActivity": return row("shareUrl", base + "/running/pages/activity.html?aid=" + act(p.get("aid")).s("aid"));
			// runs
			case "saveRunningRecord": {
				Row u = user(p.get("uid"));
				Row r = row("rid", id(), "uid", u.s("uid"));
				for (String k : Arrays.asList("startTime", "endTime", "times", "distance", "calorie", "paces", "speed", "highSpeed",
						"altitude", "track", "location", "position", "illegal", "aid")) r.put(k, p.getOrDefault(k, ""));
				records.put(r.s("rid"), r);
				int got = 0;
				if (!"overspeed".equals(r.s("illegal"))) {
					got = Math.max(1, (int) (r.d("distance") / 1000));
					addPoints(u.s("uid"), 1, String.format("跑步%.2f公里", r.d("distance") / 1000), got, "", r.s("rid"));
					Row a = acts.get(r.s("aid"));
					if (a != null && amember(a, u.s("uid")) != null) {
						addPoints(u.s("uid"), 0, "参加活动" + a.s("name"), ACTIVITY_POINTS, a.s("headPic"), r.s("rid"));
						got += ACTIVITY_POINTS;
					}
				}
				message = "上传成功";
				return row("rid", r.s("rid"), "pointsNum", String.valueOf(got));
			}
			case "getRunningRecord": {
				Row r = records.get(p.getOrDefault("rid", ""));
				if (r == null) throw new Fail("记录不存在");
				return r;
			}
			case "getAllRunningRecord":
				return page(newest(records.values(), "startTime").stream().filter(r -> r.s("uid").equals(p.get("uid"))).map(r -> row("rid", r.s("rid"),
						"startTime", time(r.l("startTime")), "location", r.s("location"), "distance", String.valueOf((int) r.d("distance")),
						"track", r.s("track"), "times", r.s("times"), "illegal", r.s("illegal"))).collect(Collectors.toList()), p);
			case "getTotalRunningRecord": {
				List<Row> rs = runs(user(p.get("uid")).s("uid"));
				return row("sumTimes", String.valueOf(rs.stream().mapToLong(r -> r.l("times")).sum() / 1000),
						"sumDistance", String.valueOf((long) rs.stream().mapToDouble(r -> r.d("distance")).sum()),
						"sumCalorie", String.valueOf((long) rs.stream().mapToDouble(r -> r.d("calorie")).sum()),
						"maxHighSpeed", String.valueOf(rs.stream().mapToDouble(r -> r.d("highSpeed")).max().orElse(0)),
						"totalDegree", String.valueOf(rs.size()));
			}
			case "getWeeklyRunningRecord": {
				List<Row> rs = runs(user(p.get("uid")).s("uid"));
				Calendar c = Calendar.getInstance();
				c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
				c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
				List<Row> week = new ArrayList<>();
				String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
				for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
					long from = c.getTimeInMillis(), to = from + DAY;
					double m = rs.stream().filter(r -> r.l("startTime") >= from && r.l("startTime") < to).mapToDouble(r -> r.d("distance")).sum();
					week.add(row("date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), "weekday", names[c.get(Calendar.DAY_OF_WEEK) - 1],
							"distance", String.format("%.2f", m / 1000)));
				}
				return week;
			}
			case "deleteRunningRecord": {
				List<String> rids = Arrays.asList(p.getOrDefault("rids", "").split(","));
				if (!records.values().removeIf(r -> rids.contains(r.s("rid")) && r.s("uid").equals(p.get("uid")))) throw new Fail("记录不存在");
				message = "删除成功";
				return "";
			}
			case "shareRunningRecord": {
				Row r = records.get(p.getOrDefault("rid", ""));
				if (r == null) throw new Fail("记录不存在");
				Row sh = row("sid", id(), "rid", r.s("rid"), "uid", r.s("uid"), "time", System.currentTimeMillis(), "pics", new ArrayList<>(up));
				for (String k : Arrays.asList("description", "distance", "paces", "speed", "calorie", "altitude")) sh.put(k, p.getOrDefault(k, ""));
				shares.put(sh.s("sid"), sh);
				return row("sid", sh.s("sid"), "shareUrl", base + "/running/pages/share.html?sid=" + sh.s("sid"),
						"firstPicUrl", up.isEmpty() ? "" : up.get(0), "description", sh.s("description"));
			}
			// posts
			case "saveTrends": case "shareInTrends": {
				Row u = user(p.get("uid")), sh = shares.get(p.getOrDefault("sid", "")), r = records.get(p.getOrDefault("rid", ""));
				double[] at = pos(p.get("position"));
				Row t = row("tid", id(), "uid", u.s("uid"), "time", System.currentTimeMillis(), "say", p.getOrDefault("say", ""),
						"location", p.getOrDefault("location", ""), "latitude", at == null ? "" : at[0], "longitude", at == null ? "" : at[1],
						"pics", new ArrayList<Row>(), "praises", new ArrayList<Row>(), "comments", new ArrayList<Row>());
				if (s.equals("saveTrends")) {
					for (String addr : up) list(t, "pics").add(row("pid", pidOf(addr), "time", time(t.l("time")), "pic_addr", addr));
					if (r != null) t.with("sit_stid", r.s("rid"), "sit_title", r.s("location"), "sit_summ", String.format("%.2f公里", r.d("distance") / 1000));
				} else {
					if (sh == null) throw new Fail("分享不存在");
					String pic = up.isEmpty() ? "" : up.get(0);
					t.with("sit_stid", sh.s("sid"), "sit_title", p.getOrDefault("title", ""), "sit_summ", p.getOrDefault("summary", ""),
							"sit_pic_pid", pidOf(pic), "sit_pic_addr", pic, "share_sid", sh.s("sid"), "share_time", time(sh.l("time")),
							"share_type", "runningRecord", "share_type_id", sh.s("rid"), "share_desc", sh.s("description"),
							"share_url", base + "/running/pages/share.html?sid=" + sh.s("sid"));
				}
				posts.put(t.s("tid"), t);
				message = "发表成功";
				return row("tid", t.s("tid"), "shareUrl", base + "/running/pages/trends.html?tid=" + t.s("tid"));
			}
			case "getTrends": {
				Row owner = user(p.get("uid"));
				if (owner.s("uid").equals(p.get("visitor"))) owner.put("trendsSeen", System.currentTimeMillis());
				return page(userPosts(owner.s("uid")).stream().map(this::post).collect(Collectors.toList()), p);
			}
			case "deleteTrends": if (posts.remove(p.getOrDefault("tid", "")) == null) throw new Fail("动态不存在"); return "";
			case "addCommentForTrends": {
				Row t = post(p.get("tid")), u = user(p.get("uid"));
				Row c = row("cid", id(), "uid", u.s("uid"), "time", System.currentTimeMillis(), "content", need(p, "content", "请输入评论内容"),
						"reply", p.getOrDefault("reply", ""));
				list(t, "comments").add(c);
				if (!u.s("uid").equals(t.s("uid"))) JPushServer.push(t.s("uid"), "addComment", name(u), c.s("content"));
				return c.s("cid");
			}
			case "deleteCommentForTrends": {
				for (Row t : posts.values())
					for (Row c : list(t, "comments"))
						if (c.s("cid").equals(p.get("cid"))) {
							if (!c.s("uid").equals(p.get("uid")) && !t.s("uid").equals(p.get("uid"))) throw new Fail("只能删除自己的评论");
							list(t, "comments").remove(c);
							return "";
						}
				throw new Fail("评论不存在");
			}
			case "addPraiseForTrends": {
				Row t = post(p.get("tid")), u = user(p.get("uid"));
				if (first(list(t, "praises"), x -> x.s("uid").equals(u.s("uid"))) != null) throw new Fail("您已经赞过了");
				Row x = row("pid", id(), "uid", u.s("uid"), "time", System.currentTimeMillis());
				list(t, "praises").add(x);
				if (!u.s("uid").equals(t.s("uid"))) JPushServer.push(t.s("uid"), "addPraise", name(u), "");
				return x.s("pid");
			}
			case "deletePraiseForTrends":
				for (Row t : posts.values())
					if (list(t, "praises").removeIf(x -> x.s("pid").equals(p.get("pid")) && x.s("uid").equals(p.get("uid")))) return "";
				throw new Fail("赞不存在");
			// points
			case "getAmountOfUserPoints": {
				String uid = user(p.get("uid")).s("uid");
				long now = System.currentTimeMillis();
				int amount = amount(uid), received = points.stream().filter(x -> x.s("uid").equals(uid) && x.l("time") > now - YEAR
						&& x.l("kind") == 2 && x.l("num") > 0).mapToInt(x -> (int) x.l("num")).sum();
				int overdue = points.stream().filter(x -> x.s("uid").equals(uid) && x.l("time") <= now - YEAR && x.l("num") > 0)
						.mapToInt(x -> (int) x.l("num")).sum();
				return row("amount", amount, "canGive", Math.max(0, amount - received), "overdue", overdue);
			}
			case "givePointsToOthers": {
				Row from = user(p.get("fromUid")), to = user(p.get("toUid"));
				int n = (int) num(p.get("pointsNum"));
				if (n <= 0) throw new Fail("请输入正确的积分数");
				@SuppressWarnings("unchecked") Map<String, Object> has = (Map<String, Object>) call("getAmountOfUserPoints", Map.of("uid", from.s("uid")), up);
				if (n > (int) has.get("canGive")) throw new Fail("可赠积分不足");
				addPoints(from.s("uid"), 2, "赠送给" + name(to), -n, to.s("headPic"), to.s("uid"));
				addPoints(to.s("uid"), 2, name(from) + "赠送", n, from.s("headPic"), from.s("uid"));
				message = "赠送成功";
				return String.valueOf(amount(from.s("uid")));
			}
			case "shareGetPoints": {
				String uid = user(p.get("uid")).s("uid");
				long today = points.stream().filter(x -> x.s("uid").equals(uid) && x.l("kind") == 5 && x.l("time") > System.currentTimeMillis() - DAY).count();
				if (today >= SHARES_PER_DAY) return "0";
				addPoints(uid, 5, "分享", SHARE_POINTS, "", "");
				return String.valueOf(SHARE_POINTS);
			}
			case "pointsSummarizing":
				return newest(points, "time").stream().filter(x -> x.s("uid").equals(user(p.get("uid")).s("uid"))).map(x -> row("picAddr", x.s("pic"),
						"tranName", x.s("name"), "tranTime", time(x.l("time")), "pointsNum", x.s("num"), "picAddrType", picType(x)))
						.collect(Collectors.toList());
			case "pointsSource": {
				String uid = user(p.get("uid")).s("uid");
				List<List<Row>> all = new ArrayList<>();
				for (int k = 0; k < SOURCES.length; k++) {
					long kind = k;
					all.add(newest(points, "time").stream().filter(x -> x.s("uid").equals(uid) && x.l("kind") == kind).map(x -> row("sourcePic",
							x.s("pic"), "sourceName", x.s("name"), "sourceTime", time(x.l("time")), "pointsNum", x.s("num"), "picAddrType", picType(x)))
							.collect(Collectors.toList()));
				}
				return all;
			}
			// other
			case "complain": {
				Row c = row("cid", id(), "cUid", user(p.get("cUid")).s("uid"), "rUid", p.getOrDefault("rUid", ""), "rGid", p.getOrDefault("rGid", ""),
						"rAid", p.getOrDefault("rAid", ""), "content", need(p, "content", "请输入投诉内容"), "time", System.currentTimeMillis());
				if (c.s("rUid").isEmpty() && c.s("rGid").isEmpty() && c.s("rAid").isEmpty()) throw new Fail("投诉对象不存在");
				complaints.add(c);
				message = "投诉成功";
				return "";
			}
			case "getWatermarkPicAddr": return new ArrayList<>(watermarks);
			default: throw new Fail("未知的请求: " + s);
		}
	}

	/** ordersSaveAction.do?action=shopLaunchWeChatPrePay: keeps the order (unpaid) and gives the prepay fields. */
	String prepay(Map<String, String> p) {
		if (!"shopLaunchWeChatPrePay".equals(p.get("action"))) return answer("ordersSaveAction", p, List.of());
		message = "操作成功";
		try {
			Row o = row("prepayid", "wx" + id(), "uid", p.getOrDefault("uid", ""), "orderNum", need(p, "orderNum", "订单不存在"),
					"orderRMB", p.getOrDefault("orderRMB", ""), "body", p.getOrDefault("body", ""), "paid", false);
			orders.add(o);
			String nonce = Long.toHexString(random.nextLong()), stamp = String.valueOf(System.currentTimeMillis() / 1000);
			return AppServer.json(row("state", "0", "message", message, "data", row("partnerid", "shop", "prepayid", o.s("prepayid"),
					"noncestr", nonce, "timestamp", stamp, "sign", md5(o.s("prepayid") + nonce + stamp).toUpperCase(Locale.ROOT))));
		} catch (Fail f) {
			return AppServer.json(row("state", "1", "message", f.getMessage(), "data", ""));
		}
	}

	// ---- users

	Row newUser(Object... kv) {
		Row u = row("uid", id(), "userNumber", String.valueOf(++numbers), "tel", "", "pwd", "", "nickname", "", "gender", "", "age", "",
				"sign", "", "height", "", "weight", "", "theDailyRunning", "", "marathonScore", "", "province", 0, "city", 0, "county", 0,
				"detailAddr", "", "email", "", "addr", "", "invisible", "0", "loginTimes", 0, "regtime", time(System.currentTimeMillis()),
				"headPic", "", "bgPic", "").with(kv);
		users.put(u.s("uid"), u);
		addPoints(u.s("uid"), 3, "注册奖励", REGISTER_POINTS, "", "");
		return u;
	}

	Row loggedIn(Row u, Map<String, String> p) {
		u.put("loginTimes", (int) u.l("loginTimes") + 1);
		position(u, p.get("position"));
		message = "登录成功";
		return userJson(u);
	}

	Row userJson(Row u) {
		double km = runs(u.s("uid")).stream().mapToDouble(r -> r.d("distance")).sum() / 1000;
		Row j = row();
		for (String k : Arrays.asList("uid", "userNumber", "tel", "nickname", "gender", "age", "sign", "height", "weight", "theDailyRunning",
				"marathonScore", "province", "city", "county", "detailAddr", "email", "addr", "invisible", "loginTimes", "regtime")) j.put(k, u.get(k));
		return j.with("lvl", String.valueOf(1 + (int) (km / 50)), "mileage", String.format("%.2f", km), "points", String.valueOf(amount(u.s("uid"))),
				"latitude", u.s("lat"), "longitude", u.s("lng"), "posTime", u.s("posTime"), "headPicture", pic(u.s("headPic")), "bgPicture", pic(u.s("bgPic")));
	}

	Row friend(String me, Row f) {
		String key = me + "/" + f.s("uid");
		return userJson(f).with("flid", friends.getOrDefault(key, ""), "remarks", remarks.getOrDefault(key, ""), "shielding", shields.getOrDefault(key, "0"));
	}

	Row nearby(Row u, double[] at) {
		return row("uid", u.s("uid"), "nickname", u.s("nickname"), "invisible", u.s("invisible"), "mileage", userJson(u).s("mileage"),
				"longitude", u.s("lng"), "latitude", u.s("lat"), "time", u.s("posTime"), "age", u.s("age"), "gender", u.s("gender"),
				"userNumber", u.s("userNumber"), "tel", u.s("tel"), "headPicAddr", u.s("headPic"),
				"distanceStr", at == null ? "" : String.format("%.2fkm", meters(at, pos(u)) / 1000));
	}

	void position(Row u, String position) {
		double[] at = pos(position);
		if (at != null) u.with("lat", at[0], "lng", at[1], "posTime", time(System.currentTimeMillis()), "posMillis", System.currentTimeMillis());
	}

	Row byTel(String tel) { return tel == null || tel.isEmpty() ? null : first(users.values(), u -> tel.equals(u.s("tel"))); }

	Row user(String uid) {
		Row u = uid == null ? null : users.get(uid);
		if (u == null) throw new Fail("该用户不存在");
		return u;
	}

	String name(Row u) { return u.s("nickname").isEmpty() ? u.s("userNumber") : u.s("nickname"); }

	List<Row> runs(String uid) { return records.values().stream().filter(r -> r.s("uid").equals(uid)).collect(Collectors.toList()); }

	// ---- points

	void addPoints(String uid, int kind, String name, int num, String pic, String ref) {
		points.add(row("uid", uid, "kind", kind, "name", name, "num", num, "pic", pic, "ref", ref, "time", System.currentTimeMillis()));
	}

	int amount(String uid) {
		long since = System.currentTimeMillis() - YEAR;
		return points.stream().filter(x -> x.s("uid").equals(uid) && x.l("time") > since).mapToInt(x -> (int) x.l("num")).sum();
	}

	String picType(Row x) { return x.l("kind") == 2 || x.l("kind") == 4 ? "1" : x.l("kind") == 1 || x.l("kind") == 0 ? "2" : "3"; }

	// ---- groups

	Row group(String gid) {
		Row g = gid == null ? null : groups.get(gid);
		if (g == null) throw new Fail("该群组不存在");
		return g;
	}

	Row member(Row g, String uid) { return first(gmembers, m -> m.s("gid").equals(g.s("gid")) && m.s("uid").equals(uid)); }

	void addMembers(Row g, String uids) {
		for (String uid : uids.split(","))
			if (users.containsKey(uid) && member(g, uid) == null) {
				gmembers.add(row("ugid", id(), "gid", g.s("gid"), "uid", uid, "memberNickname", ""));
				chat(() -> EMChatServer.addMember(g.s("easemobId"), md5(users.get(uid).s("userNumber"))));
			}
	}

	interface ChatCall { void run() throws Exception; }

	/** Keeps the chat group in step with the group's members. */
	static void chat(ChatCall call) {
		try { call.run(); } catch (Exception e) { throw new Fail("群聊操作失败"); }
	}

	List<Row> members(Row g) {
		return gmembers.stream().filter(m -> m.s("gid").equals(g.s("gid")) && users.containsKey(m.s("uid"))).map(m -> {
			Row u = users.get(m.s("uid"));
			return row("ugid", m.s("ugid"), "gid", g.s("gid"), "uid", u.s("uid"), "memberNickname", m.s("memberNickname"),
					"nickname", u.s("nickname"), "userNumber", u.s("userNumber"), "userHeadPicture", pic(u.s("headPic")));
		}).collect(Collectors.toList());
	}

	Row group(Row g, String uid) {
		Row me = uid == null ? null : member(g, uid);
		List<Row> ms = members(g);
		return row("gid", g.s("gid"), "number", g.s("number"), "easemobId", g.s("easemobId"), "name", g.s("name"), "catchword", g.s("catchword"),
				"hostId", g.s("hostId"), "location", g.s("location"), "position", g.s("position"), "latitude", g.s("latitude"),
				"longitude", g.s("longitude"), "introduce", g.s("introduce"), "size", String.valueOf(ms.size()),
				"memberNickname", me == null ? "" : me.s("memberNickname"), "easemobGroupPublic", g.s("public"),
				"headPicture", pic(g.s("headPic")), "bgPicture", pic(g.s("bgPic")), "userGroup", ms);
	}

	// ---- events

	Row act(String aid) {
		Row a = aid == null ? null : acts.get(aid);
		if (a == null) throw new Fail("该活动不存在");
		return a;
	}

	Row amember(Row a, String uid) { return first(amembers, m -> m.s("aid").equals(a.s("aid")) && m.s("uid").equals(uid)); }

	long count(Row a) { return amembers.stream().filter(m -> m.s("aid").equals(a.s("aid"))).count(); }

	Row join(Row a, String uid) {
		user(uid);
		Row m = amember(a, uid);
		if (m != null) return m;
		if (num(a.s("maxMembers")) > 0 && count(a) >= num(a.s("maxMembers"))) throw new Fail("活动人数已满");
		m = row("uaid", id(), "aid", a.s("aid"), "uid", uid, "joinIn", "0");
		amembers.add(m);
		return m;
	}

	/** 0 not started, 1 under way (begun by its host, or past its start time), 2 over (past its end time). */
	int status(Row a) {
		long now = System.currentTimeMillis(), start = millis(a.s("startTime")), end = millis(a.s("endTime"));
		if (end > 0 && now > end) return 2;
		return Boolean.TRUE.equals(a.get("begun")) || start > 0 && now >= start ? 1 : 0;
	}

	Row act(Row a, String uid) {
		Row host = users.getOrDefault(a.s("hostId"), row());
		double run = records.values().stream().filter(r -> r.s("aid").equals(a.s("aid"))).mapToDouble(r -> r.d("distance")).sum() / 1000;
		return row("aid", a.s("aid"), "name", a.s("name"), "hostId", a.s("hostId"), "uid", a.s("hostId"), "location", a.s("location"),
				"longitude", a.s("longitude"), "latitude", a.s("latitude"), "startTime", a.s("startTime"), "endTime", a.s("endTime"),
				"distance", a.s("distance"), "maxMembers", a.s("maxMembers"), "curMembers", String.valueOf(count(a)),
				"description", a.s("description"), "status", status(a), "runDistance", String.format("%.2f", run),
				"signUp", uid != null && amember(a, uid) != null ? "1" : "0", "imageUrl", a.s("headPic"),
				"headPicture", pic(a.s("headPic")), "bgPicture", pic(a.s("bgPic")), "user", host.isEmpty() ? row("headPicture", pic("")) : userJson(host),
				"actiPicList", apics.stream().filter(x -> x.s("aid").equals(a.s("aid"))).collect(Collectors.toList()));
	}

	// ---- posts

	Row post(String tid) {
		Row t = tid == null ? null : posts.get(tid);
		if (t == null) throw new Fail("动态不存在");
		return t;
	}

	List<Row> userPosts(String uid) { return newest(posts.values()).stream().filter(t -> t.s("uid").equals(uid)).collect(Collectors.toList()); }

	Row post(Row t) {
		Row u = users.getOrDefault(t.s("uid"), row()), j = row("tid", t.s("tid"), "time", time(t.l("time")), "say", t.s("say"),
				"longitude", t.s("longitude"), "latitude", t.s("latitude"), "location", t.s("location"), "uid", t.s("uid"),
				"nickname", u.s("nickname"), "user_number", u.s("userNumber"), "head_pic_pid", pidOf(u.s("headPic")), "head_pic_addr", u.s("headPic"));
		for (String k : Arrays.asList("sit_stid", "sit_title", "sit_summ", "sit_pic_pid", "sit_pic_addr", "share_sid", "share_time",
				"share_type", "share_type_id", "share_desc", "share_url")) j.put(k, t.s(k));
		List<Row> praises = new ArrayList<>(), comments = new ArrayList<>();
		for (Row x : list(t, "praises")) {
			Row pu = users.getOrDefault(x.s("uid"), row());
			praises.add(row("pid", x.s("pid"), "uid", x.s("uid"), "user_number", pu.s("userNumber"), "nickname", pu.s("nickname"),
					"head_pic_pid", pidOf(pu.s("headPic")), "head_pic_addr", pu.s("headPic"), "gender", pu.s("gender"), "time", time(x.l("time"))));
		}
		for (Row c : list(t, "comments")) {
			Row cu = users.getOrDefault(c.s("uid"), row()), r = first(list(t, "comments"), x -> x.s("cid").equals(c.s("reply")));
			Row ru = r == null ? row() : users.getOrDefault(r.s("uid"), row());
			comments.add(row("cid", c.s("cid"), "uid", c.s("uid"), "user_number", cu.s("userNumber"), "nickname", cu.s("nickname"),
					"gender", cu.s("gender"), "head_pic_addr", cu.s("headPic"), "time", time(c.l("time")), "content", c.s("content"),
					"reply_cid", r == null ? "" : r.s("cid"), "reply_nickname", r == null ? "" : name(ru), "reply_content", r == null ? "" : r.s("content")));
		}
		return j.with("trends_pic_list", list(t, "pics"), "praise_list", praises, "comment_list", comments);
	}

	// ---- pages

	/** The pages the app's web views open; null when there is no such page. */
	String page(String name, Map<String, String> p) {
		switch (name) {
			case "userAgreement": return html("用户协议", "<p>注册即表示您同意遵守本应用的使用规则，并对您发布的内容负责。</p>");
			case "aboutapps": return html("关于", "<p>记录跑步、结识跑友、参加活动、分享动态。</p>");
			case "shoppingGuide": return html("购物指南", "<p>在商城选择商品并提交订单，使用微信支付完成付款。</p>");
			case "recordRule": return html("积分规则", "<ul><li>注册奖励 " + REGISTER_POINTS + " 分</li><li>每跑一公里 1 分（每次至少 1 分，超速记录不计分）</li>"
					+ "<li>活动中跑步另得 " + ACTIVITY_POINTS + " 分</li><li>每次分享 " + SHARE_POINTS + " 分，每天最多 " + SHARES_PER_DAY + " 次</li>"
					+ "<li>邀请好友注册 " + INVITE_POINTS + " 分</li><li>积分一年后过期；收到的赠送积分不能再赠送</li></ul>");
			case "download": return html("下载", "<p>邀请码: " + esc(p.getOrDefault("inviter", "")) + "</p>");
			case "share": {
				Row sh = shares.get(p.getOrDefault("sid", ""));
				return sh == null ? null : html("跑步记录", "<p>" + esc(sh.s("description")) + "</p><p>" + String.format("%.2f", num(sh.s("distance")) / 1000)
						+ " 公里</p>" + images(pics(sh)));
			}
			case "trends": {
				Row t = posts.get(p.getOrDefault("tid", ""));
				return t == null ? null : html(name(users.getOrDefault(t.s("uid"), row())), "<p>" + esc(t.s("say")) + "</p>"
						+ images(list(t, "pics").stream().map(x -> x.s("pic_addr")).collect(Collectors.toList())));
			}
			case "activity": {
				Row a = acts.get(p.getOrDefault("aid", ""));
				return a == null ? null : html(a.s("name"), "<p>" + esc(a.s("startTime")) + " " + esc(a.s("location")) + "</p><p>"
						+ esc(a.s("description")) + "</p><p>" + count(a) + "人已报名</p>" + images(List.of(a.s("headPic"))));
			}
			default: return null;
		}
	}

	/** The shop's member query (AppShopHandler.ashx?action=getMember&sessionId=uid) and its pages. */
	String shop(String page, Map<String, String> p) {
		if (page.equals("AppShopHandler.ashx")) {
			Row u = users.get(p.getOrDefault("sessionId", ""));
			return u == null ? html("会员", "<p>未找到会员</p>") : html("会员", "<p>" + esc(name(u)) + "</p><p>跑步号: " + u.s("userNumber")
					+ "</p><p>积分: " + amount(u.s("uid")) + "</p><p><a href=\"" + base + "/wapshop/default.aspx\">返回商城</a></p>");
		}
		if (page.equals("MemberOrderDetails.aspx")) {
			Row o = first(orders, x -> x.s("orderNum").equals(p.get("OrderId")));
			return html("订单详情", o == null ? "<p>订单不存在</p>" : "<p>订单 " + esc(o.s("orderNum")) + "</p><p>金额 " + esc(o.s("orderRMB"))
					+ "</p><p>" + (Boolean.TRUE.equals(o.get("paid")) ? "已支付" : "未支付") + "</p>");
		}
		return html("商城", "<p>" + esc(page) + "</p><p><a href=\"" + base + "/wapshop/default.aspx\">商城首页</a></p>");
	}

	@SuppressWarnings("unchecked")
	static List<String> pics(Row share) { return (List<String>) share.get("pics"); }

	String images(List<String> addrs) {
		StringBuilder b = new StringBuilder();
		for (String a : addrs) if (!a.isEmpty()) b.append("<img src=\"").append(a.startsWith("http") ? a : base + "/running" + a).append("\" width=\"100%\"/>");
		return b.toString();
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

	// ---- helpers

	static Row pic(String addr) { return row("pid", pidOf(addr), "picAddr", addr); }

	static String pidOf(String addr) {
		return addr.startsWith("/upload/") ? addr.substring(8, addr.indexOf('.') < 0 ? addr.length() : addr.indexOf('.')) : "";
	}

	@SuppressWarnings("unchecked")
	static List<Row> list(Row r, String k) { return (List<Row>) r.computeIfAbsent(k, x -> new ArrayList<Row>()); }

	static <T> T first(Collection<T> c, Predicate<T> f) { return c.stream().filter(f).findFirst().orElse(null); }

	static List<Row> newest(Collection<Row> c) { return newest(c, "time"); }

	static List<Row> newest(Collection<Row> c, String k) {
		List<Row> l = new ArrayList<>(c);
		Collections.reverse(l); // the later of two rows with the same time comes first
		l.sort(Comparator.comparingLong((Row r) -> r.l(k)).reversed());
		return l;
	}

	String upload(List<String> up) {
		if (up.isEmpty()) throw new Fail("请选择图片");
		return up.get(0);
	}

	static String need(Map<String, String> p, String k, String failure) {
		String v = p.get(k);
		if (v == null || v.trim().isEmpty()) throw new Fail(failure);
		return v.trim();
	}

	/** The page of currentPage (1 when missing), PAGE rows each. */
	static <T> List<T> page(List<T> all, Map<String, String> p) {
		int n = Math.max(1, (int) num(p.get("currentPage")));
		return all.subList(Math.min(all.size(), (n - 1) * PAGE), Math.min(all.size(), n * PAGE));
	}

	/** An empty range lets everything through; "a-b" takes a..b, a single number is an upper bound. */
	static boolean inRange(String range, String value) {
		if (range == null || range.trim().isEmpty()) return true;
		String[] ab = range.split("-");
		double v = num(value);
		try {
			return ab.length == 2 ? v >= Double.parseDouble(ab[0].trim()) && v <= Double.parseDouble(ab[1].trim()) : v <= Double.parseDouble(range.trim());
		} catch (NumberFormatException e) {
			return true;
		}
	}

	static double num(String s) {
		try { return s == null ? 0 : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
	}

	static double[] pos(String latLng) {
		if (latLng == null) return null;
		String[] ab = latLng.split(",");
		if (ab.length != 2) return null;
		double lat = num(ab[0]), lng = num(ab[1]);
		return lat == 0 && lng == 0 ? null : new double[] {lat, lng};
	}

	static double[] pos(Row r) {
		String lat = r.containsKey("lat") ? r.s("lat") : r.s("latitude"), lng = r.containsKey("lng") ? r.s("lng") : r.s("longitude");
		return lat.isEmpty() || lng.isEmpty() ? null : pos(lat + "," + lng);
	}

	static double meters(double[] a, double[] b) {
		double la = Math.toRadians(a[0]), lb = Math.toRadians(b[0]), dl = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	static String time(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)); }

	/** Event times as the app sends them ("yyyy-MM-dd HH:mm", maybe with seconds); 0 when unreadable. */
	static long millis(String t) {
		for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"})
			try { return new SimpleDateFormat(f).parse(t.trim()).getTime(); } catch (Exception e) { /* next form */ }
		return 0;
	}

	/** The chat names' encoding (HELPERS.md, shared decisions): MD5 of text + "running", lowercase hex. */
	static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest((text + "running").getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
