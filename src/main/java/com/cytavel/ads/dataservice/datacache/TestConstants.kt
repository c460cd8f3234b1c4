/*
 * Holds one compile-time JSON string describing an ad-slot response, for code in the same module
 * to parse. The payload has a top-level impid, a creative array of six entries, a slot-level ext
 * object, a traceId and a timestamp. The timestamp is written as a JSON string, not a number. Each
 * creative nests display fields under segment.data, tracking fields under tracker, and its own ext
 * object. Nothing here parses or checks the text, so each reader of the constant decides how it is
 * decoded.
 */
package com.cytavel.ads.dataservice.datacache

/**
 * A singleton with no state but the constant, so there is no setup and no call order to follow.
 * Because JSON is a const val, its text is inlined into every caller at compile time. Not every
 * creative has the same keys. ai_sentence appears in only the first and third creatives.
 * creativeSignWithoutLink appears in only the second, fourth, fifth and sixth. A decoder fed this
 * text must treat both as optional.
 */
internal object TestConstants {
    /**
     * A raw string keeps backslashes as written, so params and ai_sentence reach the parser as
     * escaped JSON and decode to strings holding JSON text, which needs a second parse. A $ in the
     * text would start a template. The surrounding newlines and indentation stay in the value, and
     * JSON parsers skip them. Each materialId, such as 3027003410068537344, exceeds 2^53, so
     * decoding it into a Double loses digits. A Long holds it exactly. tracker.material_id repeats
     * the same digits as a string.
     */
    const val JSON = """
        
        {
    "impid": "11f4fe7bbbaa467ca6e4af1e8e82124f",
    "creative": [
        {
            "id": "405942fb80704fe5bd4a4c22be6173a6",
            "templateId": "temp_style",
            "templateGuid": "7941cb96af6f4735a1f2850d4b640a85",
            "advertiser": "hello",
            "partnersPlan": false,
            "segment": {
                "defaultImg": "https://assets.company.example/aa78ef6fdf904e79a6f324cc3b488d50",
                "data": {
                    "buttonImage": "https://assets.company.example/44d50abe91f642d5b2ea9f39c8e745cb",
                    "maintitle_1_weight": "bold",
                    "subTitleColor": "#666666",
                    "backgroundColor": "#ffffff",
                    "maintitle_3": "起",
                    "maintitle_2": "0元",
                    "maintitle_1": "骑车/打车",
                    "subTitleWeight": "normal",
                    "maintitle_2_weight": "bold",
                    "maintitle_3_weight": "bold",
                    "rightImage": "https://assets.company.example/ae758b7edded4f7897236034a71649ac",
                    "maintitle_2_color": "#f00000",
                    "subTitle": "无门槛红包快没了",
                    "maintitle_1_color": "#000000",
                    "maintitle_3_color": "#000000"
                },
                "styleUrl": "https://styles.company.example/temp/style/7941cb96af6f4735a1f2850d4b640a85.json?supportVersion=6.1.0&md5=273faa61a3e784c6c3e943c97d88f1e9"
            },
            "materialId": 3027003410068537344,
            "trackerInfo": {
                "miaozhen": {
                    "clickTracker": "",
                    "exposeTracker": ""
                }
            },
            "link": "https://m.company.example/AppPlatformH5/latest/index.html#/vip/v2/transfer?adSource=b662808f4c7c4068a87dc432a16bd9ee&moduleId=11f4fe7bbbaa467ca6e4af1e8e82124f&adsource=wusebanner",
            "tracker": {
                "task_name": "平台二期付费会员APP Banner&钱包页0630",
                "child_task_id": "138666f8d04b4db691cd26c44287a851",
                "task_id": "b9927c9245ae450587353ba549fa5048",
                "material_id": "3027003410068537344",
                "child_task_name": "二期付费会员腰部banner3.0",
                "ai_sentence": "[\"c6123a0a7183d4ab9efaa6b8176851ae\",\"411ee73648dbadcb05c9b3134f36cb46\",\"f0d92aecf4c8de0b51b2fee2fc01d4e7\",\"29804837e535a042516173162c689fd1\",\"5d80dab0c0d2a027dac436c917cd6bc1\"]",
                "params": "{\"event_id\":null,\"plan_business_id\":\"all\",\"event_guid\":null,\"module_business_id\":\"all\",\"is_sell\":false,\"user_new_id\":1000000001}"
            },
            "ext": {
                "scene": [],
                "linkType": "jump",
                "openFeedback": true,
                "creativeWidth": 714,
                "algorithmScene": [
                    "通用场景"
                ],
                "creativeHeight": 160,
                "isButtonConfig": true,
                "supportAdvType": "adv",
                "supportActivity": false,
                "algorithmPadding": false,
                "openScreenConfig": {
                    "buttonText": "",
                    "configType": 1,
                    "buttonImageUrl": "https://assets.company.example/07ac25fcc1de46978bd2c02d20d9c662",
                    "buttonImageType": 2,
                    "buttonTintColor": "rgba(252, 245, 245, 1)"
                },
                "supportAlgorithm": true,
                "algorithmBackupUrl": ""
            }
        },
        {
            "id": "d89ed8b7fda64cb6b7cd52799bf0aeec",
            "templateId": "temp_style",
            "templateGuid": "7941cb96af6f4735a1f2850d4b640a85",
            "advertiser": "hello",
            "partnersPlan": false,
            "segment": {
                "defaultImg": "https://assets.company.example/8b7c7e8f40364c5886c8a7faa9c05c19",
                "data": {
                    "maintitle_1_weight": "bold",
                    "subTitleColor": "#666666",
                    "buttonImage": "https://assets.company.example/d1f3abf1b7674f70b75090bf31ae3a07",
                    "backgroundColor": "#ffffff",
                    "maintitle_3": "现金",
                    "maintitle_2": "10元",
                    "maintitle_1": "顺风车送您",
                    "subTitleWeight": "normal",
                    "maintitle_2_weight": "bold",
                    "maintitle_3_weight": "bold",
                    "rightImage": "https://assets.company.example/100432e63cf746ffa6816f1ee5cbebd5",
                    "maintitle_2_color": "#0088FF",
                    "subTitle": "邀好友乘车 即可提现",
                    "maintitle_1_color": "#000000",
                    "maintitle_3_color": "#0088FF"
                },
                "styleUrl": "https://styles.company.example/temp/style/7941cb96af6f4735a1f2850d4b640a85.json?supportVersion=6.1.0&md5=273faa61a3e784c6c3e943c97d88f1e9"
            },
            "materialId": 3119688804384374788,
            "trackerInfo": {
                "miaozhen": {
                    "clickTracker": "",
                    "exposeTracker": ""
                }
            },
            "link": "https://m.company.example/h5-activity/latest/activity20220510022735166997.html#/hpInvite?openType=webview&adSource=4a529eacecf0420d8941370e289b1dfd&moduleId=11f4fe7bbbaa467ca6e4af1e8e82124f",
            "tracker": {
                "task_name": "顺风车-邀请乘客-平台普通banner+钱包页-0527",
                "child_task_id": "839544dadc414fa88f75287e4a913809",
                "task_id": "c2bd291c751e474f87f880aaf19673c6",
                "material_id": "3119688804384374788",
                "child_task_name": "算法10元",
                "params": "{\"ctr\":0.005664565031644697,\"event_id\":\"1459210337910784000175072987\",\"plan_business_id\":\"hitch\",\"event_guid\":\"9408b281d7a34e04be9392bee787681c\",\"module_business_id\":\"all\",\"is_sell\":true,\"user_new_id\":1000000001,\"uvClickPriceCent\":936.7900000000001}"
            },
            "ext": {
                "scene": [],
                "linkType": "jump",
                "openFeedback": true,
                "creativeWidth": 714,
                "algorithmScene": [],
                "creativeHeight": 160,
                "isButtonConfig": true,
                "supportAdvType": "adv",
                "supportActivity": false,
                "algorithmPadding": false,
                "openScreenConfig": {
                    "buttonText": "",
                    "configType": 1,
                    "buttonImageUrl": "https://assets.company.example/07ac25fcc1de46978bd2c02d20d9c662",
                    "buttonImageType": 2,
                    "buttonTintColor": "rgba(252, 245, 245, 1)"
                },
                "supportAlgorithm": false,
                "algorithmBackupUrl": "",
                "creativeSignWithoutLink": "8bf646be172406a12c47954f45c43b67"
            }
        },
        {
            "id": "eb874b2e47954b4e9031e8c11b443a64",
            "templateId": "temp_style",
            "templateGuid": "021c071d3ca941a792f7a94e9ff79411",
            "advertiser": "hello",
            "partnersPlan": false,
            "segment": {
                "defaultImg": "https://assets.company.example/e2c735ecb4e145b1808cd135e0763ab9",
                "data": {
                    "buttonImage": "https://assets.company.example/f8c4272ee6bd43bab553435272afc651",
                    "maintitle_1_weight": "bold",
                    "subTitleColor": "#666666",
                    "backgroundColor": "#ffffff",
                    "maintitle_3": "万",
                    "maintitle_2": "100",
                    "maintitle_1": "大额贷 最高可借",
                    "subTitleWeight": "normal",
                    "maintitle_2_weight": "bold",
                    "maintitle_3_weight": "bold",
                    "rightImage": "https://assets.company.example/6c2ada314c8e48a0b8f4430f3a3a3571",
                    "maintitle_2_color": "#f00000",
                    "subTitle": "额度高 利率低 放款快",
                    "maintitle_1_color": "#000000",
                    "maintitle_3_color": "#FB0606"
                },
                "styleUrl": "https://styles.company.example/temp/style/021c071d3ca941a792f7a94e9ff79411.json?supportVersion=5.78.0&md5=bbd9dc80952d4ee9839fdd9e2c8f060b"
            },
            "materialId": 2953413509106368512,
            "trackerInfo": {
                "miaozhen": {
                    "clickTracker": "",
                    "exposeTracker": ""
                }
            },
            "link": "https://m.company.example/AppFinanceH5Web/latest/index.html#/v2/car-mortgage?adSource=a6405d2102664877b4e19b7461d9891a&source=FL-APP-APP-banner",
            "tracker": {
                "task_name": "F项目-车抵贷-APP-0601-0630-v1",
                "child_task_id": "664d5233620d44dcaae6f4025d11c3f7",
                "task_id": "d18631fabccc4dbcb278e54e89da368b",
                "material_id": "2953413509106368512",
                "child_task_name": "平台首页banner新版本",
                "ai_sentence": "[\"c6123a0a7183d4ab9efaa6b8176851ae\",\"0af3dc04dab6ce0f5abdc2d6f5ed28c8\",\"0add1ee77021dffa68b523472c3c46a2\",\"ef5f836842c8a222588000f9d57ac5b6\",\"a25c689f89a81cf7589504f254961404\"]",
                "params": "{\"ctr\":0.004728238645306312,\"event_id\":\"1522407599914352640176385844\",\"plan_business_id\":\"f\",\"event_guid\":\"1bc2dc72a3c049a1b4460bf4f3a3c997\",\"module_business_id\":\"all\",\"is_sell\":true,\"user_new_id\":1000000001,\"uvClickPriceCent\":898.63}"
            },
            "ext": {
                "scene": [],
                "linkType": "jump",
                "openFeedback": true,
                "creativeWidth": 702,
                "algorithmScene": [
                    "金融场景"
                ],
                "creativeHeight": 160,
                "isButtonConfig": true,
                "supportAdvType": "adv",
                "supportActivity": false,
                "algorithmPadding": false,
                "openScreenConfig": {
                    "buttonText": "",
                    "configType": 1,
                    "buttonImageUrl": "https://assets.company.example/07ac25fcc1de46978bd2c02d20d9c662",
                    "buttonImageType": 2,
                    "buttonTintColor": "rgba(252, 245, 245, 1)"
                },
                "supportAlgorithm": true,
                "algorithmBackupUrl": ""
            }
        },
        {
            "id": "2864a3d70b0440a982b2e3e1904db036",
            "templateId": "temp_style",
            "templateGuid": "7941cb96af6f4735a1f2850d4b640a85",
            "advertiser": "hello",
            "partnersPlan": false,
            "segment": {
                "defaultImg": "https://assets.company.example/53f8586c86104c33970dcd1fc3c8e8c2",
                "data": {
                    "maintitle_1_weight": "bold",
                    "subTitleColor": "#666666",
                    "buttonImage": "https://assets.company.example/d3c5b0717ca240cf91f48fd8a5e4adbb",
                    "backgroundColor": "#ffffff",
                    "maintitle_3": "未领取",
                    "maintitle_2": "免费骑行卡",
                    "maintitle_1": "您的",
                    "subTitleWeight": "normal",
                    "maintitle_2_weight": "bold",
                    "maintitle_3_weight": "bold",
                    "rightImage": "https://assets.company.example/1c8017ea482b4181bb4cb244f2f0f563",
                    "maintitle_2_color": "#F50707",
                    "subTitle": "评论赢骑行卡 立即参与",
                    "maintitle_1_color": "#000000",
                    "maintitle_3_color": "#070707"
                },
                "styleUrl": "https://styles.company.example/temp/style/7941cb96af6f4735a1f2850d4b640a85.json?supportVersion=6.1.0&md5=273faa61a3e784c6c3e943c97d88f1e9"
            },
            "materialId": 3163184900325507073,
            "trackerInfo": {
                "miaozhen": {
                    "clickTracker": "",
                    "exposeTracker": ""
                }
            },
            "link": "appscheme://app.company.example/hello_moments/feed_detail?feedGuid=202205302144254344916&source_type=app_yaobu_banner",
            "tracker": {
                "task_name": "社区-首腰全量-0601-0615-d评论活动",
                "child_task_id": "741e03f047934295ba6791f19fbc84e4",
                "task_id": "d0058bde1f994abb96cd5e851a980c7a",
                "material_id": "3163184900325507073",
                "child_task_name": "首腰全量-0601-0615（3.0补）",
                "params": "{\"ctr\":0.00563321976656953,\"event_id\":\"1536897729303674880176422019\",\"plan_business_id\":\"station\",\"event_guid\":\"9adc097eb3ab45caae88b31b5317a744\",\"module_business_id\":\"all\",\"is_sell\":true,\"user_new_id\":1000000001,\"uvClickPriceCent\":390.36}"
            },
            "ext": {
                "scene": [],
                "linkType": "jump",
                "openFeedback": true,
                "creativeWidth": 714,
                "algorithmScene": [],
                "creativeHeight": 160,
                "isButtonConfig": true,
                "supportAdvType": "adv",
                "supportActivity": false,
                "algorithmPadding": false,
                "openScreenConfig": {
                    "buttonText": "",
                    "configType": 1,
                    "buttonImageUrl": "https://assets.company.example/07ac25fcc1de46978bd2c02d20d9c662",
                    "buttonImageType": 2,
                    "buttonTintColor": "rgba(252, 245, 245, 1)"
                },
                "supportAlgorithm": false,
                "algorithmBackupUrl": "",
                "creativeSignWithoutLink": "762eac9a774cfe5ed0209c9a3991ed18"
            }
        },
        {
            "id": "acf8c87a5e964aef97dd40b6baa23cab",
            "templateId": "temp_style",
            "templateGuid": "7941cb96af6f4735a1f2850d4b640a85",
            "advertiser": "hello",
            "partnersPlan": false,
            "segment": {
                "defaultImg": "https://assets.company.example/2a4fdd762bb34380b93d608685e5d158",
                "data": {
                    "maintitle_1_weight": "bold",
                    "subTitleColor": "#666666",
                    "buttonImage": "https://m.company.example/resource/ACytaVelMainH5/LiveMap/fCaK9HHB5z64t5RH-xWY2.png",
                    "backgroundColor": "#ffffff",
                    "maintitle_3": "领",
                    "maintitle_2": "免费",
                    "maintitle_1": "90/180天骑行卡",
                    "subTitleWeight": "normal",
                    "maintitle_2_weight": "bold",
                    "maintitle_3_weight": "bold",
                    "rightImage": "https://assets.company.example/a9a279c02b614276b43062efc86b5877",
                    "maintitle_2_color": "#f00000",
                    "subTitle": "限时活动 速来参加",
                    "maintitle_1_color": "#000000",
                    "maintitle_3_color": "#000000"
                },
                "styleUrl": "https://styles.company.example/temp/style/7941cb96af6f4735a1f2850d4b640a85.json?supportVersion=6.1.0&md5=273faa61a3e784c6c3e943c97d88f1e9"
            },
            "materialId": 3148295966702436355,
            "trackerInfo": {
                "miaozhen": {
                    "clickTracker": "",
                    "exposeTracker": ""
                }
            },
            "link": "https://m.company.example/AppFinanceCreditH5/latest/pr_index_home_union.html#/home/union?adSource=5e0bde63c7c84fc0a601821f43af0388&moduleId=11f4fe7bbbaa467ca6e4af1e8e82124f&source=C_App_SY_new_banner",
            "tracker": {
                "task_name": "信用卡-APP-banner-0528-0630",
                "child_task_id": "5e0bde63c7c84fc0a601821f43af0388",
                "task_id": "d849a1c6859349669da41c8597c472c9",
                "material_id": "3148295966702436355",
                "child_task_name": "APP首页banner新版本",
                "params": "{\"ctr\":0.004074833092513249,\"event_id\":\"1513334757801328640176359787\",\"plan_business_id\":\"credit_card\",\"event_guid\":\"f8487446468c456eb3d967bbf615b3d9\",\"module_business_id\":\"all\",\"is_sell\":true,\"user_new_id\":1000000001,\"uvClickPriceCent\":229.51999999999998}"
            },
            "ext": {
                "scene": [],
                "linkType": "jump",
                "openFeedback": true,
                "creativeWidth": 714,
                "algorithmScene": [],
                "creativeHeight": 160,
                "isButtonConfig": true,
                "supportAdvType": "adv",
                "supportActivity": false,
                "algorithmPadding": false,
                "openScreenConfig": {
                    "buttonText": "",
                    "configType": 1,
                    "buttonImageUrl": "https://assets.company.example/07ac25fcc1de46978bd2c02d20d9c662",
                    "buttonImageType": 2,
                    "buttonTintColor": "rgba(252, 245, 245, 1)"
                },
                "supportAlgorithm": false,
                "algorithmBackupUrl": "",
                "creativeSignWithoutLink": "62d224718229dfb9a7ec742ec9a7ff11"
            }
        },
        {
            "id": "0eec1d2dbf964a08904f7163c2defe1a",
            "templateId": "temp_style",
            "templateGuid": "7941cb96af6f4735a1f2850d4b640a85",
            "advertiser": "hello",
            "partnersPlan": false,
            "segment": {
                "defaultImg": "https://assets.company.example/0adc9eae38f34677956d57c83f587220",
                "data": {
                    "maintitle_1_weight": "bold",
                    "subTitleColor": "#666666",
                    "buttonImage": "https://assets.company.example/559f4d447c2c40788cbe315e7d69d5cb",
                    "backgroundColor": "#ffffff",
                    "maintitle_3": "限时领取中",
                    "maintitle_2": "优惠券",
                    "maintitle_1": "10元",
                    "subTitleWeight": "normal",
                    "maintitle_2_weight": "bold",
                    "maintitle_3_weight": "bold",
                    "rightImage": "https://assets.company.example/4b5ea8dd20c7434cb19a240226ce40e1",
                    "maintitle_2_color": "#F62626",
                    "subTitle": "好友助力 立即领取",
                    "maintitle_1_color": "#F62626",
                    "maintitle_3_color": "#000000"
                },
                "styleUrl": "https://styles.company.example/temp/style/7941cb96af6f4735a1f2850d4b640a85.json?supportVersion=6.1.0&md5=273faa61a3e784c6c3e943c97d88f1e9"
            },
            "materialId": 3057335637366538241,
            "trackerInfo": {
                "miaozhen": {
                    "clickTracker": "",
                    "exposeTracker": ""
                }
            },
            "link": "https://m.company.example/h5-activity/latest/activity20220318041826512293.html#/cpcoupon?openType=webview",
            "tracker": {
                "task_name": "顺风车-CP领券-平台-0525",
                "child_task_id": "476087a2851d444fa6f292a204f980ca",
                "task_id": "b18a48d688f3438aa74a07a6c2bce4a7",
                "material_id": "3057335637366538241",
                "child_task_name": "常规版",
                "params": "{\"ctr\":0.0032297485397891,\"event_id\":\"1459210337910784000175072987\",\"plan_business_id\":\"hitch\",\"event_guid\":\"9408b281d7a34e04be9392bee787681c\",\"module_business_id\":\"all\",\"is_sell\":true,\"user_new_id\":1000000001,\"uvClickPriceCent\":741.28}"
            },
            "ext": {
                "scene": [],
                "linkType": "jump",
                "openFeedback": true,
                "creativeWidth": 714,
                "algorithmScene": [],
                "creativeHeight": 160,
                "isButtonConfig": true,
                "supportAdvType": "adv",
                "supportActivity": false,
                "algorithmPadding": false,
                "openScreenConfig": {
                    "buttonText": "",
                    "configType": 1,
                    "buttonImageUrl": "https://assets.company.example/dcee81c20bca44b3899d191b6da41247",
                    "buttonImageType": 2,
                    "buttonTintColor": "rgba(252, 245, 245, 1)"
                },
                "supportAlgorithm": false,
                "algorithmBackupUrl": "",
                "creativeSignWithoutLink": "de5bbaef88cba9c78c5c65cdca74bd8a"
            }
        }
    ],
    "ext": {
        "autoCarousel": true,
        "specialType": 1,
        "slotType": 10,
        "feedbackTypes": [
            {
                "text": "不感兴趣",
                "type": 1
            },
            {
                "text": "图文不符",
                "type": 2
            }
        ],
        "width": 714,
        "openFeedback": true,
        "carouselTime": 4000,
        "pageId": "app_home_new",
        "moduleId": "adMaster_11f4fe7bbbaa467ca6e4af1e8e82124f",
        "height": 160
    },
    "traceId": "1676077a436cf9d7488e421d79ca2103",
    "timestamp": "1654572685078"
}
        
    """
}
