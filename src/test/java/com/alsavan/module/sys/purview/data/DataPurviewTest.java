/*
 * Tests data permissions end to end over HTTP. An admin session saves a permission for a role or
 * an account through the /dataPurview endpoints and reads it back. A clerk session then looks up
 * accounts, which succeeds inside the organs the permission allows and fails with DataPurviewTip
 * outside them. Each test builds its own organ tree through the organ helper, so the ids are
 * fresh.
 */
package com.alsavan.module.sys.purview.data;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alsavan.WebTestSupport;
import com.alsavan.module.sys.purview.data.service.DataPurviewServiceCustomize;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Data permissions: saved for an account, read back, and applied to what the account may see.
 */
class DataPurviewTest extends WebTestSupport {

	/**
	 * Inserts an organ row straight through JDBC under the given parent, with -1 used for a root,
	 * and returns the id that lastId gives back for that insert.
	 */
	private int organ(int pid) {
		jdbcTemplate.update("insert into sys_organ_organ (pid, name, status, state) values (?, 'T organ', 0, 0)", pid);
		return lastId();
	}

	@Test
	void savedReadBackAndAppliedOutsideTheOrgan() throws Exception {
		// This builds two trees: head, then branch, then shop, plus a separate root named other,
		// so other lies outside the branch the clerk is given.
		int head = organ(-1);
		int branch = organ(head);
		int shop = organ(branch);
		int other = organ(-1);
		int clerkId = newAccount("t_clerk", branch, "organ:account:Select");
		int inShop = newAccount("t_shop", shop);
		int outside = newAccount("t_out", other);
		MockHttpSession admin = admin();

		// the clerk sees its branch and the organs below it
		ok(call(admin, "/dataPurview/save", "useType", 1, "useId", clerkId, "organCode[0].code", branch, "organCode_iCheck", 1));
		// Saving the branch with organCode_iCheck 1 comes back as typeId 65 and organCodeLevel 1,
		// and areaCodeLevel is also 1 although no area code was sent.
		JSONObject purview = ok(call(admin, "/dataPurview/getById", "useType", 1, "useId", clerkId)).getJSONObject("data");
		assertThat(purview).containsEntry("typeId", 65).containsEntry("organCodeLevel", 1).containsEntry("areaCodeLevel", 1)
				.containsEntry("useCode", "t_clerk");
		// Each row is its id joined to its checkState, in order: the chosen branch is checked and
		// its parent head is indeterminate, and shop gets no row of its own.
		assertThat(ok(call(admin, "/dataPurview/findPurviewByUse", "codeType", 0, "dataPurviewId", purview.get("id"))).getJSONArray("data"))
				.extracting(row -> ((JSONObject) row).getString("id") + ((JSONObject) row).getString("checkState"))
				.containsExactly(branch + "checked", head + "indeterminate");
		// findList for the account returns just this one record, so one save creates one
		// permission per account.
		assertThat(values(call(admin, "/dataPurview/findList", "useId", clerkId), "id")).containsExactly(purview.get("id"));

		MockHttpSession clerk = session("t_clerk", "secret");
		ok(call(clerk, "/organ/account/getById", "id", inShop));
		// The refusal surfaces as the root cause of perform, carrying DataPurviewTip as its
		// message, rather than as a response status.
		assertThatThrownBy(() -> mockMvc.perform(call(clerk, "/organ/account/getById", "id", outside)))
				.hasRootCauseMessage(DataPurviewServiceCustomize.DataPurviewTip);

		// saved again: the new codes replace the old ones
		ok(call(admin, "/dataPurview/save", "useType", 1, "useId", clerkId, "organCode[0].code", other, "organCode_iCheck", 0));
		// With organCode_iCheck 0 the level drops to 0, and only other is left in the code list,
		// since branch is gone.
		purview = ok(call(admin, "/dataPurview/getById", "useType", 1, "useId", clerkId)).getJSONObject("data");
		assertThat(purview).containsEntry("organCodeLevel", 0);
		assertThat(values(call(admin, "/dataPurview/findPurviewByUse", "codeType", 0, "dataPurviewId", purview.get("id")), "id"))
				.containsExactly(other);
	}

	@Test
	void type30ReadsTheOrganAndItsSubOrgansNotItsParent() throws Exception {
		int parent = organ(-1);
		int organ = organ(parent);
		int sub = organ(organ);
		int clerkId = newAccount("t_clerk", organ, "organ:account:Select");
		int inSub = newAccount("t_sub", sub);
		int inParent = newAccount("t_parent", parent);
		// Saving typeId 30 alone, with no organ codes, is enough to bound the clerk.
		ok(call(admin(), "/dataPurview/save", "useType", 1, "useId", clerkId, "typeId", 30));

		MockHttpSession clerk = session("t_clerk", "secret");
		// The clerk's own account sits in organ itself, so it is readable.
		ok(call(clerk, "/organ/account/getById", "id", clerkId));
		ok(call(clerk, "/organ/account/getById", "id", inSub));
		assertThatThrownBy(() -> mockMvc.perform(call(clerk, "/organ/account/getById", "id", inParent)))
				.hasRootCauseMessage(DataPurviewServiceCustomize.DataPurviewTip);
	}

	@Test
	void theAccountsOwnSettingComesBeforeItsRoles() throws Exception {
		int parent = organ(-1);
		int organ = organ(parent);
		int clerkId = newAccount("t_clerk", organ, "organ:account:Select");
		int inParent = newAccount("t_parent", parent);
		// newAccount linked the clerk to a role, and that role id is read from the link table so
		// that a role-level setting can be saved for it.
		int rolesId = jdbcTemplate.queryForObject("select rolesId from sys_account_roles where accountId = ?", Integer.class, clerkId);
		MockHttpSession admin = admin();
		// the role's setting, saved first, reads all; the account's own reads its organ and those below it
		ok(call(admin, "/dataPurview/save", "useType", 0, "useId", rolesId, "typeId", 80));
		ok(call(admin, "/dataPurview/save", "useType", 1, "useId", clerkId, "typeId", 30));

		MockHttpSession clerk = session("t_clerk", "secret");
		ok(call(clerk, "/organ/account/getById", "id", clerkId));
		// The role's typeId 80 setting would read all, yet the parent lookup still fails, so the
		// account's own typeId 30 setting decides.
		assertThatThrownBy(() -> mockMvc.perform(call(clerk, "/organ/account/getById", "id", inParent)))
				.hasRootCauseMessage(DataPurviewServiceCustomize.DataPurviewTip);
	}
}
