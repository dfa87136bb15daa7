/*
 * Static checks that classify a parsed query's shape. They test whether select items contain
 * functions rejected by lub's name tests, whether a query reads several tables or reduces to a
 * single aggregate row, and whether a join chain has key-matching, deterministic ON conditions.
 * Function expressions are searched recursively through their arguments, and join chains are
 * followed through ztb.e().c() and ztb.f() links.
 */
package LorneVo;

public class QueryShapeAnalyzer
{
    /**
     * True as soon as one select item satisfies containsNestedSubquery; an empty list gives false.
     */
    public static boolean containsSubqueryExpr(crb<drb> selectItems)
    {
        for (drb column : selectItems)
        {
            if (containsNestedSubquery(column))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Only esb function nodes are searched: a function whose name lub.h does not accept returns
     * true, otherwise its arguments are checked recursively; any other expression type returns
     * false without being looked into.
     */
    public static boolean containsNestedSubquery(csb expression)
    {
        boolean result = false;
        if (expression instanceof esb)
        {
            esb function = (esb) expression;
            crb args = function.o();

            if (!lub.h(function.c()))
            {
                result = true;
            }
            else
            {
                for (Object arg : args)
                {
                    if (containsNestedSubquery((csb) arg))
                    {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Tests each select item with lub.a at top level only, unlike containsNestedNonDeterministic,
     * which descends through function arguments.
     */
    public static boolean containsNonDeterministic(crb<drb> selectItems)
    {
        for (drb column : selectItems)
        {
            if (lub.a(column))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean containsNestedNonDeterministic(crb<drb> selectItems)
    {
        for (drb column : selectItems)
        {
            if (QueryShapeAnalyzer.containsNonDeterministicExpr(column))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The same walk as containsNestedSubquery, with lub.i as the name test.
     */
    public static boolean containsNonDeterministicExpr(csb expression)
    {
        boolean result = false;
        if (expression instanceof esb)
        {
            esb function = (esb) expression;
            crb args = function.o();

            if (!lub.i(function.c()))
            {
                result = true;
            }
            else
            {
                for (Object arg : args)
                {
                    if (QueryShapeAnalyzer.containsNonDeterministicExpr((csb) arg))
                    {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * True only for a utb whose v() list holds more than one entry.
     */
    protected static boolean isMultiTableQuery(ptb query)
    {
        boolean result = false;
        if (query instanceof utb)
        {
            utb withFrom = (utb) query;
            if (withFrom.v().size() > 1)
                result = true;
        }
        return result;
    }

    protected static boolean isSingleRowAggregate(ptb query)
    {
        // Query without group by clause and at least one aggregate function in select clause
        if (query.f().size() > 0)
            return false;

        // Example: items f(x) and c, with f accepted by lub.h, x a nub and c a plain column, set
        // both flags and give false; without c the result is true.
        boolean withAggregates = false;
        boolean withOtherColumns = false;
        for (drb column : query.a())
        {
            if (column instanceof esb)
            {
                esb function = (esb) column;
                String aggName = function.c();
                // A SUM, COUNT or COUNT_BIG item, compared on jif.E of the name, makes the whole
                // check false at once.
                if (jif.n("SUM", jif.E(aggName)) || jif.n("COUNT", jif.E(aggName)) || jif.n("COUNT_BIG", jif.E(aggName)))
                {
                    return false;
                }
                else if (lub.h(aggName))
                {
                    // Functions that take no arguments, or whose names lub.h rejects, set neither
                    // flag.
                    crb args = function.o();
                    if (args.size() > 0)
                    {
                        if (args.get(0) instanceof nub)
                        {
                            withAggregates = true;
                        }
                        else
                        {
                            withOtherColumns = true;
                        }
                    }
                }
            }
            else if (column instanceof orb)
            {
                // An orb item counts as an aggregate only when s() is null or F() is
                // NO_TABLE_QUERY_TABLE, and is skipped otherwise.
                if (null != query.s() && !jif.n("NO_TABLE_QUERY_TABLE", query.F()))
                    continue;
                withAggregates = true;
            }
            else
            {
                withOtherColumns = true;
            }
        }
        if (!withOtherColumns && withAggregates)
        {
            return true;
        }
        return false;
    }

    /**
     * Follows e().c() links while nodes report u(), returning true at the first node with q() and
     * false if the chain ends without one.
     */
    protected static boolean isSimpleJoinCondition(ztb from)
    {
        boolean result = false;
        if (from.q())
        {
            result = true;
        }
        else if (from.u())
        {
            result = isSimpleJoinCondition(from.e().c());
        }
        return result;
    }

    protected static boolean isJoinReorderable(ztb join)
    {
        // Each ON condition must match the joined tables' keys (or be absent) and
        // share the join type of the right side's own join.
        boolean result = true;
        if (join.q())
        {
            // The f() side is checked first; the ON condition is examined only if it passes.
            result = isJoinReorderable(join.f());
        }

        if (result)
        {
            if (join.u())
            {
                msb condition = join.e();
                boolean qualifiedLeft = true;
                boolean qualifiedRight = true;

                ztb leftTable = join;
                if (join.q())
                {
                    // The left table compared with the ON keys is the join itself, or the end of
                    // the e().c() chain that starts at f().
                    leftTable = unwrapLeftmost(join.f());
                }

                ztb rightTable = unwrapRightmost(condition.c());

                // An absent ON expression counts as matching; matchesJoinKeys alone returns false
                // for null, because null fails its instanceof test.
                qualifiedLeft = (matchesJoinKeys(condition.d(), leftTable, rightTable) || null == condition
                    .d());
                // If the right table is itself joined, both joins must report the same a() value.
                qualifiedRight = rightTable.u()
                    ? (condition.a() == rightTable.e().a()) : true;

                result = qualifiedLeft && qualifiedRight;

                if (result)
                {
                    result = isJoinReorderable(rightTable);
                }
            }
        }
        return result;
    }

    /**
     * Accepts only a trb that passes yld.a and compares its two gsb operands with the two tables
     * in both orientations, first j() against f() and then d() against e().d(), so A.x = B.y and
     * B.y = A.x both match.
     */
    protected static boolean matchesJoinKeys(mrb conditionExp, ztb Left, ztb Right)
    {
        boolean result = false;
        if (conditionExp instanceof trb && yld.a(conditionExp))
        {
            trb comConditionExp = (trb) conditionExp;

            gsb LeftTestKey = (gsb) comConditionExp.e();
            gsb RightTestKey = (gsb) comConditionExp.f();
            boolean LeftMatch1 = jif.n(Left.j(), LeftTestKey.f())
                && jif.n(Right.j(), RightTestKey.f());
            boolean LeftMatch2 = jif.n(Left.j(), RightTestKey.f())
                && jif.n(Right.j(), LeftTestKey.f());
            boolean LeftMatch3 = jif.n(Left.d(), LeftTestKey.e().d())
                && jif.n(Right.d(), RightTestKey.e().d());
            boolean LeftMatch4 = jif.n(Left.d(), RightTestKey.e().d())
                && jif.n(Right.d(), LeftTestKey.e().d());
            result = LeftMatch1 || LeftMatch2 || LeftMatch3 || LeftMatch4;
        }
        return result;
    }

    /**
     * Walks the ON conditions through c().e(); a null condition ends the chain as true, and the
     * first d() that fails yld.a makes the result false.
     */
    protected static boolean isJoinOnDeterministic(msb condition)
    {
        boolean result = true;
        if (condition != null)
        {
            result = yld.a(condition.d());
            if (result)
            {
                result = isJoinOnDeterministic(condition.c().e());
            }
        }
        return result;
    }

    /**
     * Follows e().c() while the node reports u(), returning the first node that does not.
     */
    private static ztb unwrapLeftmost(ztb join)
    {
        ztb result = join;

        if (join.u())
        {
            result = unwrapLeftmost(join.e().c());
        }
        return result;
    }

    /**
     * Follows f() while the node reports q(), returning the first node that does not.
     */
    private static ztb unwrapRightmost(ztb join)
    {
        ztb result = join;

        if (join.q())
        {
            result = unwrapRightmost(join.f());
        }
        return result;
    }

}
