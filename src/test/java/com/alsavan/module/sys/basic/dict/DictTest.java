/*
 * Checks dictionary types, dictionaries and their values through the admin's HTTP endpoints. The
 * first test builds a two-level type tree, files one dictionary under each level, adds two values
 * and reads them back through getByType, the lookup that select wraps; a value for an unknown
 * dictionary is refused. The second test pins the contents of shipped dictionaries that the
 * program reads by ident, including one that must match every ControlType constant.
 */
package com.alsavan.module.sys.basic.dict;

import static org.assertj.core.api.Assertions.assertThat;

import com.alsavan.WebTestSupport;
import com.alsavan.common.mybatis.type.ControlType;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Dictionary types, dictionaries and their values.
 */
class DictTest extends WebTestSupport {

	/**
	 * Calls getByType for a dictionary ident and maps each value's id to its text; LinkedHashMap
	 * keeps the reply's order so that containsExactly can check it.
	 */
	private Map<String, String> select(MockHttpSession session, String ident) throws Exception {
		Map<String, String> map = new LinkedHashMap<>();
		ok(call(session, "/basic/sysDictValue/getByType", "type", ident)).getJSONArray("data")
				.forEach(row -> map.put(((JSONObject) row).getString("id"), ((JSONObject) row).getString("text")));
		return map;
	}

	@Test
	void typesDictionariesAndValues() throws Exception {
		MockHttpSession admin = admin();
		int group = savedId(call(admin, "/basic/sysDictType/save", "pid", -1, "name", "T group", "status", 0));
		int colours = savedId(call(admin, "/basic/sysDictType/save", "pid", group, "name", "T colours", "status", 0));
		// The name filter "T " finds both types; the parent reports state closed and the child
		// open, giving "-1closed" and the group id followed by "open".
		assertThat(ok(call(admin, "/basic/sysDictType/findList", "name", "T ")).getJSONArray("data"))
				.extracting(row -> ((JSONObject) row).getString("pid") + ((JSONObject) row).getString("state"))
				.containsExactly("-1closed", group + "open");

		ok(call(admin, "/basic/sysDictData/save", "name", "Colour", "ident", "t_colour", "isSystem", 1, "dictTypeId", colours, "status", 0));
		ok(call(admin, "/basic/sysDictData/save", "name", "Size", "ident", "t_size", "isSystem", 1, "dictTypeId", group, "status", 0));
		// Filtering by dictTypeId returns only that type's dictionaries, so t_size, filed under
		// the parent group, is left out.
		assertThat(values(call(admin, "/basic/sysDictData/findList", "dictTypeId", colours), "ident")).containsExactly("t_colour");
		// findAllDictType lists the idents of new and shipped dictionaries alike, dev_control
		// among them.
		assertThat(values(call(admin, "/cors/findAllDictType"), "ident")).contains("t_colour", "t_size", "dev_control");

		ok(call(admin, "/basic/sysDictValue/save", "ident", "t_colour", "pid", -1, "text", "Red", "vals", "r", "sort", 2, "status", 0));
		ok(call(admin, "/basic/sysDictValue/save", "ident", "t_colour", "pid", -1, "text", "Blue", "vals", "b", "sort", 1, "status", 0));
		assertThat(ok(call(admin, "/basic/sysDictValue/findPageTotal", "ident", "t_colour")).getIntValue("data")).isEqualTo(2);
		// getByType maps vals to text and returns Red, saved with sort 2, ahead of Blue, saved
		// with sort 1.
		assertThat(select(admin, "t_colour")).containsExactly(Map.entry("r", "Red"), Map.entry("b", "Blue"));
		// a value needs a dictionary that exists
		assertThat(json(call(admin, "/basic/sysDictValue/save", "ident", "t_none", "text", "X", "vals", "x"))).containsEntry("result", "false");
	}

	@Test
	void theDictionariesTheCodeReadsByIdent() throws Exception {
		MockHttpSession admin = admin();
		Map<String, String> controls = select(admin, "dev_control");
		// Each ControlType constant must appear with its id as the value and its enum name as the
		// text.
		for (ControlType type : ControlType.values()) {
			assertThat(controls).containsEntry(String.valueOf(type.getId()), type.name());
		}
		assertThat(select(admin, "public_status")).containsOnlyKeys("0", "1");
		// dev_java_type maps codes to Java type names with gaps: 1 to 4, then 10 and 12.
		assertThat(select(admin, "dev_java_type")).containsExactly(Map.entry("1", "Double"), Map.entry("2", "BigInteger"),
				Map.entry("3", "Integer"), Map.entry("4", "BigDecimal"), Map.entry("10", "String"), Map.entry("12", "Date"));
	}
}
