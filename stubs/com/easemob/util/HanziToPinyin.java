package com.easemob.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chat SDK and its server (com.easemob): pinyin of Chinese characters, for the
 * sort letters of names. The table holds common surname and given-name characters; any other
 * character (ASCII included) is its own target.
 */
public class HanziToPinyin {
	public static class Token {
		public final String target;

		Token(String target) {
			this.target = target;
		}
	}

	private static final String TABLE = "a阿 ai艾爱 an安岸 ao敖奥傲 ba巴八霸 bai白百柏佰 ban班斑 bao包鲍宝保葆豹 bei贝北蓓倍 ben贲本奔 bi毕碧璧弼必壁比 bian边卞 biao彪标 bin宾彬斌滨缤 bing冰兵丙秉炳邴 bo伯博波勃渤帛薄 bu卜步布 " +
			"cai蔡才材财彩采 can灿璨 cang仓苍沧 cao曹草 cen岑 chai柴 chang常昌长畅嫦 chao超朝潮巢晁 chen陈晨辰臣沉琛宸谌 cheng程成承城诚澄橙丞骋 chi池迟驰赤 chong冲崇 chu楚储初褚 chuan川传 chun春纯淳椿 ci慈词 cong丛聪从 cui崔翠萃 cun存村 " +
			"da达大笪 dai戴代岱黛 dan丹旦淡 dang党当 dao道刀稻 de德得 deng邓登灯 di狄迪笛邸帝棣娣第 dian典殿 diao刁 ding丁鼎定 dong董东冬栋 dou窦豆 du杜都独度笃 duan段端 dun顿敦 duo多朵铎 " +
			"e鄂娥峨 en恩 er尔儿二 fa发法 fan范樊凡帆繁梵 fang方房芳舫 fei费飞菲斐霏妃 fen芬汾 feng冯封丰风凤峰锋枫奉逢 fu付傅符福富甫复伏扶芙馥浮 " +
			"gai盖 gan甘干淦赣 gang刚钢港 gao高郜杲 ge葛戈格歌阁革 gen根 geng耿庚 gong龚宫弓公巩功恭 gou勾苟缑 gu顾古谷辜固 guan关管冠官观贯 guang光广 gui桂贵归瑰 guo郭国果 " +
			"hai海 han韩汉寒涵翰晗含瀚 hang杭航 hao郝浩皓昊好豪灏颢 he何贺和赫禾荷河鹤 heng衡恒亨 hong洪红宏鸿弘虹泓 hou侯后厚 hu胡虎湖户扈琥 hua华花桦骅 huai怀淮 huan欢桓环焕寰 huang黄皇煌凰璜 hui惠辉慧会晖徽卉回蕙 huo霍火 " +
			"ji纪季姬吉籍冀嵇计基继济骥佶极集 jia贾家佳嘉甲郏 jian简剑建坚健鉴俭 jiang蒋江姜疆 jiao焦娇皎姣 jie杰洁捷婕介 jin金晋靳锦瑾进津谨今 jing景京井静晶敬菁靖婧竞荆 jiong炯 jiu九久玖 ju鞠居菊巨举驹炬 juan娟鹃涓 jue觉珏 jun军君俊峻骏钧郡均浚竣隽 " +
			"kai开凯楷恺锴 kan阚侃 kang康亢 ke柯可克科珂轲 kong孔 kou寇 kuai蒯 kuan宽 kuang匡旷邝 kui魁奎葵 kun昆坤琨鲲 " +
			"lai赖来莱 lan蓝兰岚澜 lang郎朗琅 lao劳老 le乐 lei雷蕾磊 leng冷 li李黎厉利丽礼理力立莉俐栗励郦历里璃 lian连廉莲涟练 liang梁良亮凉靓 liao廖辽 lie烈 lin林琳霖麟临淋蔺凛 ling凌玲灵令铃龄岭伶羚苓 liu刘柳留流六浏琉 long龙隆珑 lou楼娄 lu卢鲁陆路芦录鹿禄璐露 lv吕绿旅律 luan栾 lun伦 luo罗骆洛落珞 " +
			"ma马麻玛 mai麦迈 man满曼蔓 mao毛茅茂冒 mei梅美玫媚眉枚 meng孟蒙梦萌猛 mi米宓密蜜 miao苗妙淼缪 min闵敏民珉旻岷 ming明鸣铭名茗 mo莫墨默漠沫 mou牟 mu穆木牧慕沐睦 " +
			"na娜纳那 nai乃奈 nan南楠男 ni倪尼妮霓 nian年念 ning宁凝柠 niu牛纽 nong农 nuo诺 ou欧区鸥 " +
			"pan潘盘攀盼 pang庞 pao跑 pei裴沛佩培 peng彭鹏蓬朋澎 pi皮 piao朴飘 pin品 ping平萍屏坪 pu蒲浦濮普璞 " +
			"qi齐戚祁漆琪奇其祺启琦岐棋旗骐麒 qian钱千倩谦乾潜前茜 qiang强羌蔷 qiao乔桥巧俏 qin秦琴钦勤芹覃沁 qing青庆卿清晴擎 qiong琼穹 qiu邱秋丘裘仇 qu曲屈瞿渠 quan全权泉荃 que阙雀 qun群 " +
			"ran冉然燃 rao饶 ren任仁人 rong荣容蓉融戎榕 rou柔 ru茹汝如儒 ruan阮 rui瑞睿芮锐蕊 run润闰 ruo若 " +
			"sa萨 sai赛 san三 sang桑 sen森 sha沙莎 shan单山善珊杉姗 shang尚商上 shao邵少韶绍 she佘 shen沈申深慎莘 sheng盛胜圣生升晟笙 shi石施史时师诗世实仕士 shou寿守 shu舒书殊淑蜀树曙 shuai帅 shuang双爽霜 shun顺舜 shuo硕 si司思斯四 song宋松嵩颂 su苏素肃粟 sui隋岁遂穗 sun孙 suo索 " +
			"tai太泰台 tan谭谈檀坦 tang唐汤棠堂 tao陶涛桃韬 teng滕腾 tian田天甜恬 tie铁 ting婷廷亭庭霆 tong童佟同通彤桐瞳 tu涂屠图 tuo拓 " +
			"wan万宛婉菀晚 wang王汪望旺 wei韦卫魏蔚薇伟威巍炜玮维微唯 wen温文闻雯 weng翁 wo我沃 wu吴伍武邬巫乌午舞悟 " +
			"xi席奚习西希夕曦熙喜溪锡惜 xia夏霞侠 xian冼咸贤仙先娴显宪献 xiang向项湘祥翔香相 xiao萧肖小晓笑孝霄潇啸 xie谢解协燮 xin辛信欣心新鑫馨昕 xing邢星幸兴行杏 xiong熊雄 xiu修秀 xu徐许须胥旭栩绪序 xuan宣轩玄萱璇 xue薛学雪 xun荀勋寻迅 " +
			"ya雅亚娅 yan严颜燕晏闫阎言岩艳彦炎妍研 yang杨阳羊洋扬 yao姚尧瑶耀遥 ye叶烨野业晔 yi易伊艺依怡宜亦毅仪义一逸奕 yin尹殷银印音茵 ying应英莹颖瑛樱鹰迎影 yong雍勇永咏泳 you尤游由友佑悠 yu于余俞虞鱼禹宇玉雨语羽钰育郁瑜昱煜 yuan袁元苑原源远媛园圆渊 yue岳越月悦跃 yun云运允芸韵昀筠 " +
			"zai宰 zan赞 zang臧藏 ze泽则 zeng曾增 zha查 zhai翟 zhan詹湛展战占 zhang张章彰璋掌 zhao赵昭照钊兆 zhe哲浙 zhen甄贞真珍振震祯臻 zheng郑正征政峥铮 zhi支智志芝知之致治植 zhong钟仲中忠 zhou周舟州洲宙 zhu朱祝诸竹珠柱铸 zhuang庄壮 zhuo卓灼 zi子紫梓资姿 zong宗 zou邹 zu祖 zun尊 zuo左佐 ";
	private static final HanziToPinyin instance = new HanziToPinyin();
	private final Map<Character, String> pinyin = new HashMap<Character, String>();

	private HanziToPinyin() {
		for (String entry : TABLE.split(" ")) {
			int i = 0;
			while (i < entry.length() && entry.charAt(i) < 128) {
				i++;
			}
			for (int j = i; j < entry.length(); j++) {
				pinyin.put(entry.charAt(j), entry.substring(0, i));
			}
		}
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	/** One token per Chinese character; a run of other characters is one token. */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder other = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			String py = pinyin.get(input.charAt(i));
			if (py == null && input.charAt(i) < 0x4E00) {
				other.append(input.charAt(i));
				continue;
			}
			if (other.length() > 0) {
				tokens.add(new Token(other.toString()));
				other.setLength(0);
			}
			tokens.add(new Token(py != null ? py : String.valueOf(input.charAt(i))));
		}
		if (other.length() > 0) {
			tokens.add(new Token(other.toString()));
		}
		return tokens;
	}
}
