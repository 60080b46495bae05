-- 本地数据库：体质、题目、养生方案、节气、医生缓存、推送
-- 每行一条语句，以分号结尾；SqliteManager 在建库时逐条执行

-- 体质：1-8 为偏颇体质，9 为平和体质；五项描述
CREATE TABLE tizhi (id INTEGER PRIMARY KEY, name TEXT NOT NULL, xingtitezheng TEXT, xinlitezheng TEXT, changjianbiaoxian TEXT, shiyingnengli TEXT, fabingqingxiang TEXT);
-- 题目：tizhi 1-9 为体质题，12 为三分钟寒热测试题；sex 为 all/male/female；side 为寒热题的 cold/heat；answer 为保存的答案 1-5，0 为未答
CREATE TABLE question (id INTEGER PRIMARY KEY, tizhi INTEGER NOT NULL, question TEXT NOT NULL, sex TEXT NOT NULL DEFAULT 'all', side TEXT, answer INTEGER NOT NULL DEFAULT 0);
-- 方案：page 1 为养生计划，2 为医生计划
CREATE TABLE plan (tizhi INTEGER NOT NULL, page INTEGER NOT NULL, content TEXT NOT NULL, PRIMARY KEY (tizhi, page));
-- 二十四节气：通常的公历起始月日；announced 为 1 的是最后一次提醒过的节气
CREATE TABLE solar_terms (id INTEGER PRIMARY KEY, pinyin TEXT NOT NULL, name TEXT NOT NULL, month INTEGER NOT NULL, day INTEGER NOT NULL, announced INTEGER NOT NULL DEFAULT 0);
-- 用户资料
CREATE TABLE users (uuid TEXT PRIMARY KEY, sex TEXT);
-- 医生与机构缓存（机构以机构名为 name）
CREATE TABLE doctor (uid TEXT PRIMARY KEY, name TEXT, photo TEXT);
-- 提问回复推送，click 为 1 表示已读
CREATE TABLE push_msg (id INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT, type TEXT, content TEXT, click INTEGER NOT NULL DEFAULT 0, ct INTEGER);
-- 广播推送
CREATE TABLE push_broadcast (id INTEGER PRIMARY KEY AUTOINCREMENT, bid TEXT, title TEXT, ct INTEGER);

INSERT INTO tizhi VALUES (1, '气虚体质', '肌肉松软不实。', '性格内向，不喜冒险。', '平素语音低弱，气短懒言，容易疲乏，精神不振，易出汗，舌淡红，舌边有齿痕，脉弱。', '不耐受风、寒、暑、湿邪。', '易患感冒、内脏下垂等病，病后康复缓慢。');
INSERT INTO tizhi VALUES (2, '阳虚体质', '肌肉松软不实。', '性格多沉静、内向。', '平素畏冷，手足不温，喜热饮食，精神不振，舌淡胖嫩，脉沉迟。', '耐夏不耐冬，易感风、寒、湿邪。', '易患痰饮、肿胀、泄泻等病，感邪易从寒化。');
INSERT INTO tizhi VALUES (3, '阴虚体质', '体形偏瘦。', '性情急躁，外向好动，活泼。', '手足心热，口燥咽干，鼻微干，喜冷饮，大便干燥，舌红少津，脉细数。', '耐冬不耐夏，不耐受暑、热、燥邪。', '易患虚劳、失精、不寐等病，感邪易从热化。');
INSERT INTO tizhi VALUES (4, '痰湿体质', '体形肥胖，腹部肥满松软。', '性格偏温和、稳重，多善于忍耐。', '面部皮肤油脂较多，多汗且黏，胸闷，痰多，口黏腻或甜，喜食肥甘甜黏，苔腻，脉滑。', '对梅雨季节及湿重环境适应能力差。', '易患消渴、中风、胸痹等病。');
INSERT INTO tizhi VALUES (5, '湿热体质', '形体中等或偏瘦。', '容易心烦急躁。', '面垢油光，易生痤疮，口苦口干，身重困倦，大便黏滞不畅或燥结，小便短黄，男性易阴囊潮湿，女性易带下增多，舌质偏红，苔黄腻，脉滑数。', '对夏末秋初湿热气候、湿重或气温偏高的环境较难适应。', '易患疮疖、黄疸、热淋等病。');
INSERT INTO tizhi VALUES (6, '瘀血体质', '胖瘦均见。', '易烦，健忘。', '肤色晦暗，色素沉着，容易出现瘀斑，口唇暗淡，舌暗或有瘀点，舌下络脉紫暗或增粗，脉涩。', '不耐受寒邪。', '易患癥瘕及痛证、血证等。');
INSERT INTO tizhi VALUES (7, '气郁体质', '形体瘦者为多。', '性格内向不稳定，敏感多虑。', '神情抑郁，情感脆弱，烦闷不乐，舌淡红，苔薄白，脉弦。', '对精神刺激适应能力较差，不适应阴雨天气。', '易患脏躁、梅核气、百合病及郁证等。');
INSERT INTO tizhi VALUES (8, '特禀体质', '过敏体质者一般无特殊，先天禀赋异常者或有畸形，或有生理缺陷。', '随禀质不同情况各异。', '过敏体质者常见哮喘、风团、咽痒、鼻塞、喷嚏等。', '适应能力差，如过敏体质者对易致过敏的季节适应能力差，易引发宿疾。', '过敏体质者易患哮喘、荨麻疹、花粉症及药物过敏等。');
INSERT INTO tizhi VALUES (9, '平和体质', '体形匀称健壮。', '性格随和开朗。', '面色、肤色润泽，头发稠密有光泽，目光有神，唇色红润，不易疲劳，精力充沛，耐受寒热，睡眠良好，胃纳佳，二便正常，舌色淡红，苔薄白，脉和缓有力。', '对自然环境和社会环境适应能力较强。', '平素患病较少。');

INSERT INTO question (id, tizhi, question, sex) VALUES (1, 1, '您容易疲乏吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (2, 1, '您容易气短（呼吸短促，接不上气）吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (3, 1, '您活动量稍大就容易出虚汗吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (4, 2, '您手脚发凉吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (5, 2, '您胃脘部、背部或腰膝部怕冷吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (6, 2, '您吃（喝）凉的东西会感到不舒服或者怕吃（喝）凉的东西吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (7, 3, '您感到手脚心发热吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (8, 3, '您感觉身体、脸上发热吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (9, 3, '您口唇的颜色比一般人红吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (10, 4, '您感到胸闷或腹部胀满吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (11, 4, '您感到身体沉重不轻松或不爽快吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (12, 4, '您腹部肥满松软吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (13, 5, '您面部或鼻部有油腻感或者油亮发光吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (14, 5, '您容易生痤疮或疮疖吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (15, 5, '您感到口苦或嘴里有异味吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (16, 5, '您的阴囊部位潮湿吗？', 'male');
INSERT INTO question (id, tizhi, question, sex) VALUES (17, 5, '您带下色黄（白带颜色发黄）吗？', 'female');
INSERT INTO question (id, tizhi, question, sex) VALUES (18, 6, '您的皮肤在不知不觉中会出现青紫瘀斑（皮下出血）吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (19, 6, '您两颧部有细微红丝吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (20, 6, '您口唇颜色偏暗吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (21, 6, '您有痛经或经血色暗、有血块吗？', 'female');
INSERT INTO question (id, tizhi, question, sex) VALUES (22, 7, '您感到闷闷不乐、情绪低沉吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (23, 7, '您容易精神紧张、焦虑不安吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (24, 7, '您胁肋部或乳房胀痛吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (25, 8, '您没有感冒时也会打喷嚏吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (26, 8, '您没有感冒时也会鼻塞、流鼻涕吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (27, 8, '您容易过敏（对药物、食物、气味、花粉，或在季节交替、气候变化时）吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (28, 9, '您精力充沛吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (29, 9, '您能适应外界自然和社会环境的变化吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (30, 9, '您睡眠安好、醒后精神饱满吗？', 'all');
INSERT INTO question (id, tizhi, question, sex) VALUES (31, 9, '您说话声音洪亮有力吗？', 'all');

INSERT INTO question (id, tizhi, question, sex, side) VALUES (101, 12, '您手脚冰凉吗？', 'all', 'cold');
INSERT INTO question (id, tizhi, question, sex, side) VALUES (102, 12, '您比别人怕冷、穿得更多吗？', 'all', 'cold');
INSERT INTO question (id, tizhi, question, sex, side) VALUES (103, 12, '您喜欢喝热饮、吃热食吗？', 'all', 'cold');
INSERT INTO question (id, tizhi, question, sex, side) VALUES (104, 12, '您大便稀溏、不成形吗？', 'all', 'cold');
INSERT INTO question (id, tizhi, question, sex, side) VALUES (105, 12, '您小便清长、夜尿多吗？', 'all', 'cold');
INSERT INTO question (id, tizhi, question, sex, side) VALUES (106, 12, '您面色苍白、少有血色吗？', 'all', 'cold');
INSERT INTO question (id, tizhi, question, sex, side) VALUES (107, 12, '您容易口干口渴、喜欢喝冷饮吗？', 'all', 'heat');
INSERT INTO question (id, tizhi, question, sex, side) VALUES (108, 12, '您比别人怕热、容易出汗吗？', 'all', 'heat');
INSERT INTO question (id, tizhi, question, sex, side) VALUES (109, 12, '您容易心烦急躁吗？', 'all', 'heat');
INSERT INTO question (id, tizhi, question, sex, side) VALUES (110, 12, '您大便干结、小便发黄吗？', 'all', 'heat');
INSERT INTO question (id, tizhi, question, sex, side) VALUES (111, 12, '您容易口舌生疮、牙龈肿痛吗？', 'all', 'heat');

INSERT INTO plan VALUES (1, 1, '饮食：宜吃益气健脾的食物，如山药、大枣、小米、鸡肉、香菇，少吃生冷、油腻和耗气的食物（如萝卜、空心菜）。' || char(10) || '起居：作息规律，避免熬夜和过度劳累，注意保暖，避免汗出受风。' || char(10) || '运动：选择散步、太极拳、八段锦等柔和的运动，循序渐进，不宜大汗。');
INSERT INTO plan VALUES (1, 2, '调理原则：培补元气，补气健脾。' || char(10) || '穴位保健：常按揉足三里、气海、关元，每次 5-10 分钟，也可艾灸。' || char(10) || '方药参考：四君子汤、补中益气汤等，请在医生指导下使用。');
INSERT INTO plan VALUES (2, 1, '饮食：宜吃温阳的食物，如羊肉、韭菜、生姜、核桃、桂圆，少吃西瓜、梨、冷饮等寒凉之品。' || char(10) || '起居：注意腰背和下肢保暖，夏季避免长时间待在空调房，多晒太阳。' || char(10) || '运动：宜在阳光充足的时候运动，如慢跑、快走、太极拳，避免在阴冷潮湿处锻炼。');
INSERT INTO plan VALUES (2, 2, '调理原则：补肾温阳，益火之源。' || char(10) || '穴位保健：艾灸关元、命门、肾俞，每次 10-15 分钟。' || char(10) || '方药参考：金匮肾气丸、右归丸等，请在医生指导下使用。');
INSERT INTO plan VALUES (3, 1, '饮食：宜吃滋阴润燥的食物，如百合、银耳、鸭肉、黑芝麻、梨，少吃辛辣、煎炸和温燥的食物。' || char(10) || '起居：保证睡眠，避免熬夜，夏季避暑热，秋季注意润燥。' || char(10) || '运动：宜做中小强度的运动，如太极拳、游泳，避免大汗淋漓。');
INSERT INTO plan VALUES (3, 2, '调理原则：滋补肾阴，壮水制火。' || char(10) || '穴位保健：常按揉太溪、三阴交、照海。' || char(10) || '方药参考：六味地黄丸、杞菊地黄丸等，请在医生指导下使用。');
INSERT INTO plan VALUES (4, 1, '饮食：饮食清淡，宜吃健脾利湿的食物，如薏苡仁、冬瓜、赤小豆、白萝卜，少吃肥甘厚味和甜食，不宜过饱。' || char(10) || '起居：居处避免潮湿，多晒太阳，衣着宽松透气。' || char(10) || '运动：坚持较长时间的有氧运动，如快走、慢跑、游泳、球类。');
INSERT INTO plan VALUES (4, 2, '调理原则：健脾利湿，化痰泄浊。' || char(10) || '穴位保健：常按揉丰隆、足三里、阴陵泉。' || char(10) || '方药参考：二陈汤、参苓白术散等，请在医生指导下使用。');
INSERT INTO plan VALUES (5, 1, '饮食：宜吃清热利湿的食物，如绿豆、苦瓜、冬瓜、薏苡仁、芹菜，戒烟限酒，少吃辛辣油腻和甜食。' || char(10) || '起居：避免居处潮热，保持二便通畅，不熬夜。' || char(10) || '运动：适合强度较大的运动，如中长跑、游泳、爬山、球类。');
INSERT INTO plan VALUES (5, 2, '调理原则：分消湿浊，清泄伏火。' || char(10) || '穴位保健：常按揉曲池、阴陵泉、内庭。' || char(10) || '方药参考：甘露消毒丹、龙胆泻肝丸等，请在医生指导下使用。');
INSERT INTO plan VALUES (6, 1, '饮食：宜吃活血化瘀的食物，如山楂、黑木耳、玫瑰花、洋葱、红糖，少吃寒凉和肥腻的食物。' || char(10) || '起居：注意保暖，避免久坐，保持心情舒畅。' || char(10) || '运动：多做有益心脏和血脉的活动，如舞蹈、太极拳、保健按摩。');
INSERT INTO plan VALUES (6, 2, '调理原则：活血祛瘀，疏利通络。' || char(10) || '穴位保健：常按揉血海、膈俞、三阴交。' || char(10) || '方药参考：桃红四物汤、血府逐瘀汤等，请在医生指导下使用。');
INSERT INTO plan VALUES (7, 1, '饮食：宜吃理气解郁的食物，如佛手、橙子、玫瑰花、萝卜、黄花菜，少饮浓茶和咖啡。' || char(10) || '起居：多参加集体活动和户外活动，保持睡眠充足，学会倾诉和放松。' || char(10) || '运动：宜做舒展身心的运动，如登山、跑步、瑜伽、太极拳。');
INSERT INTO plan VALUES (7, 2, '调理原则：疏肝行气，开其郁结。' || char(10) || '穴位保健：常按揉太冲、期门、膻中。' || char(10) || '方药参考：逍遥散、柴胡疏肝散等，请在医生指导下使用。');
INSERT INTO plan VALUES (8, 1, '饮食：饮食清淡均衡，避免已知的致敏食物，少吃鱼虾蟹、辛辣和腥膻发物。' || char(10) || '起居：居室通风，避开花粉、尘螨等过敏原，季节交替时注意防护。' || char(10) || '运动：适度锻炼以增强体质，天冷或花粉多时减少户外活动。');
INSERT INTO plan VALUES (8, 2, '调理原则：益气固表，养血消风。' || char(10) || '穴位保健：常按揉迎香、足三里、曲池。' || char(10) || '方药参考：玉屏风散、消风散等，请在医生指导下使用。');
INSERT INTO plan VALUES (9, 1, '饮食：饮食有节，粗细搭配，不偏食，不过饥过饱，少吃过冷过热和不洁的食物。' || char(10) || '起居：起居有常，劳逸结合，顺应四时调整作息。' || char(10) || '运动：坚持适量运动，如跑步、游泳、球类、太极拳，根据年龄和体力选择。');
INSERT INTO plan VALUES (9, 2, '调理原则：保持现状，顺应四时，重在维护。' || char(10) || '穴位保健：常按揉足三里、涌泉，以保健为主。' || char(10) || '建议：一般无需用药，定期体检，保持良好的生活习惯。');

INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (1, 'XIAOHAN', '小寒', 1, 5);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (2, 'DAHAN', '大寒', 1, 20);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (3, 'LICHUN', '立春', 2, 4);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (4, 'YUSHUI', '雨水', 2, 19);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (5, 'JINGZHE', '惊蛰', 3, 5);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (6, 'CHUNFEN', '春分', 3, 20);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (7, 'QINGMING', '清明', 4, 4);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (8, 'GUYU', '谷雨', 4, 20);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (9, 'LIXIA', '立夏', 5, 5);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (10, 'XIAOMAN', '小满', 5, 21);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (11, 'MANGZHONG', '芒种', 6, 5);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (12, 'XIAZHI', '夏至', 6, 21);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (13, 'XIAOSHU', '小暑', 7, 7);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (14, 'DASHU', '大暑', 7, 22);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (15, 'LIQIU', '立秋', 8, 7);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (16, 'CHUSHU', '处暑', 8, 23);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (17, 'BAILU', '白露', 9, 7);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (18, 'QIUFEN', '秋分', 9, 23);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (19, 'HANLU', '寒露', 10, 8);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (20, 'SHUANGJIANG', '霜降', 10, 23);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (21, 'LIDONG', '立冬', 11, 7);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (22, 'XIAOXUE', '小雪', 11, 22);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (23, 'DAXUE', '大雪', 12, 7);
INSERT INTO solar_terms (id, pinyin, name, month, day) VALUES (24, 'DONGZHI', '冬至', 12, 21);
