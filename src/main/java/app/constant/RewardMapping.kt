package app.constant

// 奖励映射常量
object RewardMapping {

    // 金额到索引的映射
    val amountToIndex = mapOf(
        99999 to 0,
        200 to 1,
        1500 to 2,
        300 to 3,
        3000 to 4,
        50 to 5,
        800 to 6,
        100 to 7
    )

    // 索引到金额的映射
    val indexToAmount = mapOf(
        0 to 99999,
        1 to 200,
        2 to 1500,
        3 to 300,
        4 to 3000,
        5 to 50,
        6 to 800,
        7 to 100
    )
}
